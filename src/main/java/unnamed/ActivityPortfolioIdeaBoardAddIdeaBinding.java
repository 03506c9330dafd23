/*
 * Gives typed access to the add-idea screen. inflate builds the view tree with no parent, and bind
 * finds the fragment_container frame once and keeps it with the root as fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the activity_portfolio_idea_board_add_idea layout: the toolbar over the
 * container of the form and its photo pickers.
 */
public final class ActivityPortfolioIdeaBoardAddIdeaBinding {
    private final View rootView;

    public final FrameLayout fragmentContainer;

    private ActivityPortfolioIdeaBoardAddIdeaBinding(View rootView, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityPortfolioIdeaBoardAddIdeaBinding inflate(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes of the root in the XML are not applied until
        // the caller attaches the root.
        return bind(inflater.inflate(R.layout.activity_portfolio_idea_board_add_idea, null, false));
    }

    public static ActivityPortfolioIdeaBoardAddIdeaBinding bind(View rootView) {
        return new ActivityPortfolioIdeaBoardAddIdeaBinding(rootView, rootView.findViewById(R.id.fragment_container));
    }
}
