/*
 * Gives typed access to the add-idea form layout: a container for the form entries, a second
 * container below it, and the post and save-draft buttons, all looked up once from the inflated
 * root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the fragment_portfolio_idea_board_add_idea layout: the form entries, the
 * scorecard under them and the post and save-draft buttons.
 */
public final class FragmentPortfolioIdeaBoardAddIdeaBinding {
    private final View rootView;

    public final LinearLayout contentContainer;

    public final FrameLayout taskListContainer;

    public final Button buttonPost;

    public final Button buttonSaveDraft;

    private FragmentPortfolioIdeaBoardAddIdeaBinding(View rootView, LinearLayout contentContainer, FrameLayout taskListContainer,
                                                     Button buttonPost, Button buttonSaveDraft) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.taskListContainer = taskListContainer;
        this.buttonPost = buttonPost;
        this.buttonSaveDraft = buttonSaveDraft;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * No parent is passed, so the root's layout attributes are dropped and the caller must attach
     * the returned root itself.
     */
    public static FragmentPortfolioIdeaBoardAddIdeaBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_portfolio_idea_board_add_idea, null, false));
    }

    /**
     * Each field comes from findViewById on the root; an id absent from the layout leaves that
     * field null with no error raised here.
     */
    public static FragmentPortfolioIdeaBoardAddIdeaBinding bind(View rootView) {
        return new FragmentPortfolioIdeaBoardAddIdeaBinding(rootView, rootView.findViewById(R.id.content_container),
                rootView.findViewById(R.id.task_list_container), rootView.findViewById(R.id.button_post),
                rootView.findViewById(R.id.button_save_draft));
    }
}
