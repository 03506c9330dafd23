/*
 * Holds the views of the content_field layout, each found once by id so callers use fields instead
 * of lookups. inflate creates a new, detached layout and binds it. bind looks the views up inside
 * an existing root, where a missing id leaves its field null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the content_field layout: the idea scorecard, a progress bar over the list of
 * fields to fill.
 */
public final class ContentFieldBinding {
    private final View rootView;

    public final TextView header;

    public final TextView recommendationValue;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    private ContentFieldBinding(View rootView, TextView header, TextView recommendationValue, ProgressBar progressBar,
                                RecyclerView recyclerView) {
        this.rootView = rootView;
        this.header = header;
        this.recommendationValue = recommendationValue;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ContentFieldBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout parameters from the layout file are not applied;
        // whoever adds getRoot to a parent supplies them.
        return bind(inflater.inflate(R.layout.content_field, null, false));
    }

    public static ContentFieldBinding bind(View rootView) {
        return new ContentFieldBinding(rootView, rootView.findViewById(R.id.recommendation_header),
                rootView.findViewById(R.id.recommendation_value), rootView.findViewById(R.id.progress_bar),
                rootView.findViewById(R.id.recycler_view));
    }
}
