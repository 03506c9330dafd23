/*
 * Holds the views of one inflated agenda details screen. inflate builds the view tree with no
 * parent and passes it to bind, which casts the root to the drawer layout and looks up the tab
 * strip and the pager by id once, so callers use the fields instead of repeated lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomDrawerLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * View binding for the activity_agenda_details layout: the tab strip over the pager of the entry's
 * tabs.
 */
public final class ActivityAgendaDetailsBinding {
    private final CustomDrawerLayout rootView;

    public final SmartTabLayout tabs;

    public final ViewPager viewPager;

    private ActivityAgendaDetailsBinding(CustomDrawerLayout rootView, SmartTabLayout tabs, ViewPager viewPager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    public CustomDrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityAgendaDetailsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_agenda_details, null, false));
    }

    public static ActivityAgendaDetailsBinding bind(View rootView) {
        // The cast throws ClassCastException if the layout's root is not a CustomDrawerLayout,
        // while a missing tabs or viewPager id leaves that field null rather than failing here.
        return new ActivityAgendaDetailsBinding((CustomDrawerLayout) rootView,
                rootView.findViewById(R.id.tabs), rootView.findViewById(R.id.viewPager));
    }
}
