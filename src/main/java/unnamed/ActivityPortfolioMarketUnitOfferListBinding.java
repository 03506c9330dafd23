/*
 * Holds the views of the strategic industry screen. inflate builds the tree with no parent, and
 * bind casts the root to the drawer layout and keeps the custom tab strip and the pager, each
 * looked up once by id, so callers can pair them without further lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomDrawerLayout;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayout;

/**
 * View binding for the activity_portfolio_market_unit_offer_list layout: the tab strip over the
 * pager of the strategic industry's tabs.
 */
public final class ActivityPortfolioMarketUnitOfferListBinding {
    private final CustomDrawerLayout rootView;

    public final CustomSmartTabLayout tabLayout;

    public final ViewPager viewpager;

    private ActivityPortfolioMarketUnitOfferListBinding(CustomDrawerLayout rootView, CustomSmartTabLayout tabLayout, ViewPager viewpager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewpager = viewpager;
    }

    public CustomDrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityPortfolioMarketUnitOfferListBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_portfolio_market_unit_offer_list, null, false));
    }

    public static ActivityPortfolioMarketUnitOfferListBinding bind(View rootView) {
        // The ids here are tab_layout and viewpager, unlike the tabs and viewPager ids of the
        // other tab screens. A root that is not a CustomDrawerLayout throws on the cast.
        return new ActivityPortfolioMarketUnitOfferListBinding((CustomDrawerLayout) rootView,
                rootView.findViewById(R.id.tab_layout), rootView.findViewById(R.id.viewpager));
    }
}
