/*
 * Wraps fragment_portfolio_idea_board. The constructor looks up the app bar, header texts,
 * add-idea button, both titled CGPagerView carousels, and the ideas list with its title. It binds
 * the sticky filter and sort bar through its own ViewStickyFilterSortBinding. inflate, which
 * creates the layout without a parent, is the only way to obtain an instance.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CGPagerView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for the fragment_portfolio_idea_board layout: the idea board's header, its featured
 * ideas and active challenges, and the list of ideas under a sticky filter and sort bar. (The
 * featured idea card has its own binding in the databinding package.)
 */
public final class PortfolioIdeaBoardBinding {
    private final View rootView;

    public final AppBarLayout appBar;

    public final TextView headerTitle;

    public final TextView headerSubtitle;

    public final Button addIdeaButton;

    public final TextView featuredIdeasTitle;

    public final CGPagerView featuredIdeasViewPager;

    public final TextView activeChallengesTitle;

    public final CGPagerView activeChallengeViewPager;

    public final ViewStickyFilterSortBinding stickyLayoutScrolling;

    public final TextView ideasListTitle;

    public final RecyclerView ideasList;

    private PortfolioIdeaBoardBinding(View rootView) {
        this.rootView = rootView;
        appBar = rootView.findViewById(R.id.app_bar);
        headerTitle = rootView.findViewById(R.id.headerTitle);
        headerSubtitle = rootView.findViewById(R.id.header_subtitle);
        addIdeaButton = rootView.findViewById(R.id.add_idea_button);
        featuredIdeasTitle = rootView.findViewById(R.id.featured_header);
        featuredIdeasViewPager = rootView.findViewById(R.id.featured_ideas_viewPager);
        activeChallengesTitle = rootView.findViewById(R.id.idea_board_active_challenges_header);
        activeChallengeViewPager = rootView.findViewById(R.id.active_challenge_view_pager);
        // The bar's inner views are reached through this nested binding rather than through fields
        // of this class.
        stickyLayoutScrolling = ViewStickyFilterSortBinding.bind(rootView.findViewById(R.id.sticky_layout_scrolling));
        ideasListTitle = rootView.findViewById(R.id.idea_board_active_ideas_header);
        ideasList = rootView.findViewById(R.id.ideas_list);
    }

    public View getRoot() {
        return rootView;
    }

    public static PortfolioIdeaBoardBinding inflate(LayoutInflater inflater) {
        return new PortfolioIdeaBoardBinding(inflater.inflate(R.layout.fragment_portfolio_idea_board, null, false));
    }
}
