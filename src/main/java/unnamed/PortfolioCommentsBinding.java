/*
 * Wraps fragment_portfolio_comments: a header, the comments RecyclerView, a container for the
 * no-comments state and a footer. inflate creates the layout without a parent, so the root's
 * layout parameters apply only once the caller adds it to a container. Choosing whether the list
 * or the empty container shows is left to the caller, as the binding changes no visibility.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the fragment_portfolio_comments layout: the comments of an idea, or a note when it has none.
 */
public final class PortfolioCommentsBinding {
    private final View rootView;

    public final TextView headerView;

    public final RecyclerView commentsRecyclerView;

    public final LinearLayout emptyListContainer;

    public final TextView footerView;

    private PortfolioCommentsBinding(View rootView, TextView headerView, RecyclerView commentsRecyclerView, LinearLayout emptyListContainer, TextView footerView) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.commentsRecyclerView = commentsRecyclerView;
        this.emptyListContainer = emptyListContainer;
        this.footerView = footerView;
    }

    public View getRoot() {
        return rootView;
    }

    public static PortfolioCommentsBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_portfolio_comments, null, false));
    }

    /**
     * Each id is looked up once, in the root's subtree; an id absent from the layout leaves that
     * field null.
     */
    public static PortfolioCommentsBinding bind(View rootView) {
        return new PortfolioCommentsBinding(rootView,
                rootView.findViewById(R.id.header_view),
                rootView.findViewById(R.id.comments_recycler_view),
                rootView.findViewById(R.id.empty_list_container),
                rootView.findViewById(R.id.footer_view));
    }
}
