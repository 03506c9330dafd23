/*
 * Inflates the anniversary layout and keeps its root view and its RecyclerView, so callers reach
 * the list without looking it up themselves.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the fragment_anniversary layout: the list of this month's work anniversaries.
 */
public final class AnniversaryBinding {
    private final View rootView;

    public final RecyclerView anniversaryList;

    private AnniversaryBinding(View rootView, RecyclerView anniversaryList) {
        this.rootView = rootView;
        this.anniversaryList = anniversaryList;
    }

    public View getRoot() {
        return rootView;
    }

    public static AnniversaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent supply layout params without attaching the
        // view; attaching happens by hand below.
        View root = inflater.inflate(R.layout.fragment_anniversary, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null.
            parent.addView(root);
        }
        return new AnniversaryBinding(root, root.findViewById(R.id.anniversary_list));
    }
}
