/*
 * Feeds a view pager from two parallel lists, pairing each fragment with the title at the same
 * position. addFragment and setFragments refresh the pager after changing the lists.
 * getItemPosition makes the pager treat every existing page as changed, so stale fragments are
 * rebuilt.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fragmentManager) {
        // The behavior flag 1 lets only the current page reach the resumed state.
        super(fragmentManager, 1);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment f, String title) {
        fragments.add(f);
        titles.add(title);
        notifyDataSetChanged();
    }

    public void clearFragments() {
        fragments.clear();
        titles.clear();
    }

    /**
     * Both lists must be the same length, or getPageTitle can throw for a position that getItem
     * accepts.
     */
    public void setFragments(List<Fragment> fragments, List<String> titles) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.titles.clear();
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) { // -2: no page keeps a fixed position
        return -2;
    }

}
