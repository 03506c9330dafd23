/*
 * Holds the views of the ideas layout (a header text, the ideas list and a footer text), found
 * once by id when the layout is inflated or bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the fragment_ideas layout: the ideas that answer a challenge.
 */
public final class FragmentIdeasBinding {
    private final View rootView;

    public final TextView headerView;

    public final RecyclerView ideasList;

    public final TextView footerView;

    private FragmentIdeasBinding(View rootView, TextView headerView, RecyclerView ideasList, TextView footerView) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.ideasList = ideasList;
        this.footerView = footerView;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are ignored until the caller adds
     * the returned root to a container.
     */
    public static FragmentIdeasBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_ideas, null, false));
    }

    /**
     * Uses plain findViewById with no check, so an id missing from the layout leaves that field
     * null instead of failing here.
     */
    public static FragmentIdeasBinding bind(View rootView) {
        return new FragmentIdeasBinding(rootView,
                rootView.findViewById(R.id.header_view),
                rootView.findViewById(R.id.ideas_list),
                rootView.findViewById(R.id.footer_view));
    }
}
