/*
 * Holds the pager's pages as two parallel lists, fragments and titles, so one position indexes
 * both. Pages can be added one at a time, in bulk or at an index, and the pager reads the count,
 * fragment and title for each position from these lists.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentTitleAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, 1) {

    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()

    fun addAll(fragmentList: List<Fragment>, fragmentTitles: List<String>) {
        fragments.addAll(fragmentList)
        titles.addAll(fragmentTitles)
    }

    override fun getCount(): Int = fragments.size

    /**
     * The count comes from fragments alone, so titles must stay the same length or this throws for
     * positions past its end.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]

    override fun getItem(position: Int): Fragment = fragments[position]

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    fun addFragmentAt(fragment: Fragment, title: String,index: Int) {
        fragments.add(index,fragment)
        titles.add(index,title)
    }
    /**
     * Returns the adapter's own list, so changes made through it change the page titles.
     */
    fun getTitles(): ArrayList<String> = titles
}
