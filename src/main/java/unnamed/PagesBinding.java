/*
 * Wraps the pages layout, whose root view is itself the RecyclerView, so getRoot and listView
 * return the same object. inflate always inflates without attaching. It adds the root to the
 * parent only when attachToParent is true, and in that case the parent must not be null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the pages layout: the list of a strategic industry's pages.
 */
public final class PagesBinding {
    private final RecyclerView rootView;

    public final RecyclerView listView;

    private PagesBinding(RecyclerView rootView, RecyclerView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static PagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the root take layout parameters of the parent's type
        // without being added twice.
        View root = inflater.inflate(R.layout.pages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagesBinding bind(View rootView) {
        return new PagesBinding((RecyclerView) rootView, (RecyclerView) rootView);
    }
}
