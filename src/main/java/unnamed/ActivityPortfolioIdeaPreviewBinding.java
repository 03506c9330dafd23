/*
 * Gives typed access to the idea preview screen. inflate builds the tree without a parent, and
 * bind looks up the tab strip and the pager once and stores them beside the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.capgemini.edge.capgeminiengage.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * View binding for the activity_portfolio_idea_preview layout: tabs over the pages of an idea or challenge.
 */
public final class ActivityPortfolioIdeaPreviewBinding {
    private final View rootView;

    public final SmartTabLayout tabLayout;

    public final ViewPager viewpager;

    private ActivityPortfolioIdeaPreviewBinding(View rootView, SmartTabLayout tabLayout, ViewPager viewpager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewpager = viewpager;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityPortfolioIdeaPreviewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_portfolio_idea_preview, null, false));
    }

    public static ActivityPortfolioIdeaPreviewBinding bind(View rootView) {
        // The tab strip field comes from the view with id tabs, and the field named viewpager
        // comes from the id viewPager, so search by id when changing the layout.
        return new ActivityPortfolioIdeaPreviewBinding(rootView,
                rootView.findViewById(R.id.tabs),
                rootView.findViewById(R.id.viewPager));
    }
}
