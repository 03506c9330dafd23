/*
 * Looks up the my_ideas views once and keeps them on final fields. inflate inflates the layout
 * without a parent and passes the root to the private constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the my_ideas layout: the user's ideas and drafts under a sticky filter and sort
 * bar.
 */
public final class MyIdeasBinding {
    private final View rootView;

    public final ViewStickyFilterSortBinding stickyLayoutScrolling;

    public final RecyclerView myIdeasList;

    public final TextView emptyMessage;

    public final RecyclerView myDraftsList;

    private MyIdeasBinding(View rootView) {
        this.rootView = rootView;
        // The sticky filter and sort bar is an included layout, so its own binding is built from
        // the view found under sticky_layout_scrolling.
        stickyLayoutScrolling = ViewStickyFilterSortBinding.bind(rootView.findViewById(R.id.sticky_layout_scrolling));
        myIdeasList = rootView.findViewById(R.id.my_ideas_list);
        emptyMessage = rootView.findViewById(R.id.draft_title);
        myDraftsList = rootView.findViewById(R.id.my_drafts_list);
    }

    public View getRoot() {
        return rootView;
    }

    public static MyIdeasBinding inflate(LayoutInflater inflater) {
        return new MyIdeasBinding(inflater.inflate(R.layout.my_ideas, null, false));
    }
}
