/*
 * Wraps an inflated page_details layout whose root is a CustomDrawerLayout. inflate creates the
 * layout without a parent. bind casts whatever view it is given to that type, so a root of another
 * type fails with ClassCastException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomDrawerLayout;

/**
 * View binding for the page_details layout.
 */
public final class PageDetailsBinding {
    private final CustomDrawerLayout rootView;

    private PageDetailsBinding(CustomDrawerLayout rootView) {
        this.rootView = rootView;
    }

    public CustomDrawerLayout getRoot() {
        return rootView;
    }

    public static PageDetailsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.page_details, null, false));
    }

    public static PageDetailsBinding bind(View rootView) {
        return new PageDetailsBinding((CustomDrawerLayout) rootView);
    }
}
