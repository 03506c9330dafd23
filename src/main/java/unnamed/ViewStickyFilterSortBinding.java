/*
 * Wraps the sticky filter and sort buttons of its layout; inflate creates the view unattached and
 * bind picks up both buttons by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the view_sticky_filter_sort layout: the filter and sort buttons over an idea list.
 */
public final class ViewStickyFilterSortBinding {
    private final View rootView;

    public final Button filterButton;

    public final Button sortButton;

    private ViewStickyFilterSortBinding(View rootView, Button filterButton, Button sortButton) {
        this.rootView = rootView;
        this.filterButton = filterButton;
        this.sortButton = sortButton;
    }

    public View getRoot() {
        return rootView;
    }

    public static ViewStickyFilterSortBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes get no LayoutParams from inflate.
        return bind(inflater.inflate(R.layout.view_sticky_filter_sort, null, false));
    }

    public static ViewStickyFilterSortBinding bind(View rootView) {
        // Lookups are not checked, so a button field is null if the view lacks its id.
        return new ViewStickyFilterSortBinding(rootView,
                rootView.findViewById(R.id.filter_button),
                rootView.findViewById(R.id.sort_button));
    }
}
