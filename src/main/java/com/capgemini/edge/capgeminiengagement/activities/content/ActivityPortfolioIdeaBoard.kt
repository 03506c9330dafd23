/*
 * Hosts two tabs, the idea board home and the user's own ideas, in a ViewPager. It passes filter
 * callbacks from FilterListFragment to whichever tab fragment is current. The filter callbacks
 * share two pieces of state. pendingResult holds the latest filter group from onGroupUpdated, and
 * needsRefresh marks that group as not yet applied. Only onFilterApplied applies the group, and
 * only while needsRefresh is set; page changes, applying and clearing reset that flag. Search text
 * is debounced on the main-thread handler and always sent to the home fragment.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.fragments.ideaboard.IdeaBoardFragment
import unnamed.ActivityIdeaBoardBinding
import unnamed.FilterListFragment
import unnamed.FilterOptionGroup
import unnamed.FragmentTitleAdapter
import unnamed.MyIdeasFragment
import unnamed.PortfolioIdeaBoardFragment
import unnamed.UiUtils

class ActivityPortfolioIdeaBoard : ActivityBaseMenu(), FilterListFragment.Listener {
    companion object {
        @JvmStatic
        fun createIntent(context: Context) : Intent = Intent(context, ActivityPortfolioIdeaBoard::class.java)
    }

    /**
     * Bound to the main looper, so delayed searches run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the last scheduled search so the next keystroke can cancel it.
     */
    private var pendingSearch: Runnable? = null

    /**
     * Lazy, so the same instance is added to the pager and receives search queries, even while the
     * other tab is showing.
     */
    val homeFragment: PortfolioIdeaBoardFragment by lazy { PortfolioIdeaBoardFragment.newInstance() }
    val myListFragment: MyIdeasFragment by lazy { MyIdeasFragment.newInstance() }
    private var needsRefresh: Boolean = false

    private var _binding: ActivityIdeaBoardBinding? = null
    /**
     * Valid only after onCreate has inflated it. Reading it earlier throws because of the !!.
     */
    private val binding get() = _binding!!

    private var pagerAdapter: FragmentTitleAdapter? = null
    private fun setupPager() {
        val fm = supportFragmentManager
        pagerAdapter = FragmentTitleAdapter(fm).apply {
            addFragment(homeFragment, getString(R.string.idea_board_home_tab_title))
            addFragment(myListFragment, getString(R.string.idea_board_my_list, "idea"))
        }
        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(value: Int) {}

            // Switching tabs drops the pending refresh, so a group received before the switch is
            // not applied to the new tab. pendingResult itself is kept.
            override fun onPageSelected(value: Int) {
                needsRefresh = false
            }
        })
    }

    private fun search(query: String) {
        UiUtils.hideKeyboard(this)
        searchView?.clearFocus()
        homeFragment.onSearchQueryChanged(query)
    }

    private var pendingResult: FilterOptionGroup? = null

    /**
     * A null group is ignored, which leaves the previous group and flag in place.
     */
    override fun onGroupUpdated(filters: FilterOptionGroup?) {
        if (filters != null) {
            pendingResult = filters
            needsRefresh = true
        }
    }

    /**
     * Applies the group only to the current tab. The two safe casts choose the method by fragment
     * type, and other types are skipped. needsRefresh is reset whether or not anything was
     * applied.
     */
    override fun onFilterApplied() {
        if(needsRefresh) {
            pendingResult?.let {
                (pagerAdapter?.getItem(binding.viewPager.currentItem) as? MyIdeasFragment)?.applyFilter(it)
                (pagerAdapter?.getItem(binding.viewPager.currentItem) as? PortfolioIdeaBoardFragment)?.applyFilters(it)
            }
        }
        needsRefresh = false
    }

    /**
     * Without a selection (or before any filter result arrived) only the dialog is dismissed.
     */
    override fun onFilterCleared() {
        val isEmpty = pendingResult?.selectedOptions?.isEmpty() ?: true
        if (isEmpty) {
            // if there aren't any filter
            (pagerAdapter?.getItem(binding.viewPager.currentItem) as? IdeaBoardFragment)?.dismissFilterDialog()
            return
        }
        val filter = pendingResult
        // Empties the shared group in place, with no selected options and every option unselected.
        // It then dismisses the current tab's dialog and re-applies the now empty group.
        // MyIdeasFragment clears its own selection before that.
        filter?.let {
            it.selectedOptions.clear()
            it.options.forEach { tag ->
                tag.selected = false
            }
            (pagerAdapter?.getItem(binding.viewPager.currentItem) as? IdeaBoardFragment)?.dismissFilterDialog()
            (pagerAdapter?.getItem(binding.viewPager.currentItem) as? MyIdeasFragment)?.clearFilterSelection()
            (pagerAdapter?.getItem(binding.viewPager.currentItem) as? MyIdeasFragment)?.applyFilter(it)
            (pagerAdapter?.getItem(binding.viewPager.currentItem) as? PortfolioIdeaBoardFragment)?.applyFilters(it)
            needsRefresh = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityIdeaBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupMenu()
        setupToolbar()
        setToolbarTitle(getString(R.string.idea_board))
        isShowMenu = true
        showSearchBar = true
        val childTextView = binding.tbMaintoolbar.findViewById<TextView>(R.id.tv_title)
        // A left padding of 72 dp, converted to pixels for this screen's density.
        childTextView.setPadding(UiUtils.dpToPx(this, 72), 0, 0, 0)
        setupPager()
    }

    override fun onQueryTextChange(newText: String): Boolean {
        super.onQueryTextChange(newText)
        // Cancelling the earlier run means only the latest text is searched. Typing "a" then "ab"
        // within a second runs a single search for "ab".
        pendingSearch?.let { handler.removeCallbacks(it) }
        // run the search once typing has paused for a second
        val searchRunnable = Runnable { search(newText) }
        pendingSearch = searchRunnable
        handler.postDelayed(searchRunnable, 1000)
        return true
    }
}
