/*
 * Gives typed access to the portfolio assets screen. inflate builds the tree without a parent, and
 * bind casts the root to the drawer layout and finds the frame container once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomDrawerLayout;

/**
 * View binding for the activity_portfolio_assets layout: the container of the assets list.
 */
public final class ActivityPortfolioAssetsBinding {
    private final CustomDrawerLayout rootView;

    public final FrameLayout fragmentContainer;

    private ActivityPortfolioAssetsBinding(CustomDrawerLayout rootView, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    public CustomDrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityPortfolioAssetsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_portfolio_assets, null, false));
    }

    public static ActivityPortfolioAssetsBinding bind(View rootView) {
        // A root other than a CustomDrawerLayout fails the cast, while a layout without
        // fragment_container leaves the field null.
        return new ActivityPortfolioAssetsBinding((CustomDrawerLayout) rootView, rootView.findViewById(R.id.fragment_container));
    }
}
