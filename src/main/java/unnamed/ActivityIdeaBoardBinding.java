/*
 * Holds the views of the idea board screen after inflation. inflate builds the tree with no parent
 * and hands it to bind, which looks up the toolbar, the tab layout and the pager once and keeps
 * them, together with the root, as fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground;

/**
 * View binding for the activity_idea_board layout: the toolbar and the tabs over the idea board's pages.
 */
public final class ActivityIdeaBoardBinding {
    private final View rootView;

    public final Toolbar tbMaintoolbar;

    public final CustomSmartTabLayoutWithBackground tabLayout;

    public final ViewPager viewPager;

    private ActivityIdeaBoardBinding(View rootView, Toolbar tbMaintoolbar, CustomSmartTabLayoutWithBackground tabLayout, ViewPager viewPager) {
        this.rootView = rootView;
        this.tbMaintoolbar = tbMaintoolbar;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityIdeaBoardBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_idea_board, null, false));
    }

    public static ActivityIdeaBoardBinding bind(View rootView) {
        // The tab layout field is filled from the view with id tabs and the toolbar from
        // tb_maintoolbar, so field names and ids differ; the root is kept as a plain View, so no
        // root type is required.
        return new ActivityIdeaBoardBinding(rootView,
                rootView.findViewById(R.id.tb_maintoolbar),
                rootView.findViewById(R.id.tabs),
                rootView.findViewById(R.id.viewPager));
    }
}
