/*
 * Binds the market_links layout, whose root view is itself the RecyclerView, so getRoot and
 * recyclerView return the same object.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the market_links layout: the list of a strategic industry's links.
 */
public final class MarketLinksBinding {
    private final RecyclerView rootView;

    public final RecyclerView recyclerView;

    private MarketLinksBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static MarketLinksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent so it gets the parent's layout params, but attached only
        // when asked, through addView. A null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.market_links, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MarketLinksBinding bind(View rootView) {
        // The cast throws a ClassCastException if the root is not a RecyclerView.
        return new MarketLinksBinding((RecyclerView) rootView, (RecyclerView) rootView);
    }
}
