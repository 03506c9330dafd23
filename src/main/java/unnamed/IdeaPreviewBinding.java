/*
 * Looks up, once, each view of the idea_preview layout that has an id, and keeps them in public
 * final fields. inflate creates the layout without a parent and hands it to bind. bind runs
 * findViewById on the root for every id and passes the results to the private constructor in a
 * fixed order. Each parameter's type decides what findViewById is cast to.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.PortfolioCommentPublisherLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for the idea_preview layout: an idea with its header image, votes, contributors, content and comments.
 */
public final class IdeaPreviewBinding {
    /**
     * The view given to bind, which every lookup searched; getRoot returns it.
     */
    private final View rootView;

    public final AppBarLayout appBar;

    public final LinearLayout ideaPreviewHeaderLayout;

    public final ImageView headerImage;

    public final FrameLayout picContentContainer;

    public final ImageView ideaPreviewPicContentImageView;

    public final TextView ideaPreviewTitleTextView;

    public final TextView ideaPreviewCategoryAndDateTextView;

    public final LinearLayout voteLayout;

    public final ImageView votesIcon;

    public final TextView votesLabel;

    public final LinearLayout commentsLayout;

    public final ImageView commentIcon;

    public final TextView ideaPreviewCommentsCount;

    public final TextView titleLabel;

    public final TextView authorLabel;

    public final TextView contributorsTitle;

    /**
     * Only found here; this binding sets no adapter or layout manager on it.
     */
    public final RecyclerView contributorsList;

    public final LinearLayout ideaContentLayout;

    /**
     * No click listener is set here; the screen that uses the binding attaches one.
     */
    public final Button addCommentButton;

    public final FrameLayout fragmentCommentContainer;

    /**
     * Declared as plain View, so bind accepts a view of any class at the overlay ids.
     */
    public final View overlay;

    public final View overlayBottom;

    /**
     * The layout must hold a PortfolioCommentPublisherLayout at comment_publisher, or the cast
     * fails when bind runs.
     */
    public final PortfolioCommentPublisherLayout commentPublisher;

    /**
     * Arguments come in the same order as the lookups in bind. Swapping two of the same type, such
     * as two TextViews, still compiles but puts views in the wrong fields.
     */
    private IdeaPreviewBinding(View rootView, AppBarLayout appBar, LinearLayout ideaPreviewHeaderLayout, ImageView headerImage, FrameLayout picContentContainer, ImageView ideaPreviewPicContentImageView, TextView ideaPreviewTitleTextView, TextView ideaPreviewCategoryAndDateTextView, LinearLayout voteLayout, ImageView votesIcon, TextView votesLabel, LinearLayout commentsLayout, ImageView commentIcon, TextView ideaPreviewCommentsCount, TextView titleLabel, TextView authorLabel, TextView contributorsTitle, RecyclerView contributorsList, LinearLayout ideaContentLayout, Button addCommentButton, FrameLayout fragmentCommentContainer, View overlay, View overlayBottom, PortfolioCommentPublisherLayout commentPublisher) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.ideaPreviewHeaderLayout = ideaPreviewHeaderLayout;
        this.headerImage = headerImage;
        this.picContentContainer = picContentContainer;
        this.ideaPreviewPicContentImageView = ideaPreviewPicContentImageView;
        this.ideaPreviewTitleTextView = ideaPreviewTitleTextView;
        this.ideaPreviewCategoryAndDateTextView = ideaPreviewCategoryAndDateTextView;
        this.voteLayout = voteLayout;
        this.votesIcon = votesIcon;
        this.votesLabel = votesLabel;
        this.commentsLayout = commentsLayout;
        this.commentIcon = commentIcon;
        this.ideaPreviewCommentsCount = ideaPreviewCommentsCount;
        this.titleLabel = titleLabel;
        this.authorLabel = authorLabel;
        this.contributorsTitle = contributorsTitle;
        this.contributorsList = contributorsList;
        this.ideaContentLayout = ideaContentLayout;
        this.addCommentButton = addCommentButton;
        this.fragmentCommentContainer = fragmentCommentContainer;
        this.overlay = overlay;
        this.overlayBottom = overlayBottom;
        this.commentPublisher = commentPublisher;
    }

    /**
     * Returns the same view that bind received.
     */
    public View getRoot() {
        return rootView;
    }

    public static IdeaPreviewBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container and is not attached
        // anywhere; the caller adds it.
        return bind(inflater.inflate(R.layout.idea_preview, null, false));
    }

    public static IdeaPreviewBinding bind(View rootView) {
        // If an id is missing, findViewById returns null and the matching field stays null, since
        // nothing is checked. A view of another class at an id throws a ClassCastException here.
        return new IdeaPreviewBinding(rootView,
                rootView.findViewById(R.id.app_bar),
                rootView.findViewById(R.id.idea_preview_header_layout),
                rootView.findViewById(R.id.header_image),
                rootView.findViewById(R.id.pic_content_container),
                rootView.findViewById(R.id.idea_preview_pic_content_image_view),
                rootView.findViewById(R.id.idea_preview_title_text_view),
                rootView.findViewById(R.id.idea_preview_category_and_date_text_view),
                rootView.findViewById(R.id.vote_layout),
                rootView.findViewById(R.id.votes_icon),
                rootView.findViewById(R.id.votes_label),
                rootView.findViewById(R.id.comments_layout),
                rootView.findViewById(R.id.comment_icon),
                rootView.findViewById(R.id.idea_preview_comments_count),
                rootView.findViewById(R.id.title_label),
                rootView.findViewById(R.id.author_label),
                rootView.findViewById(R.id.contributors_title),
                rootView.findViewById(R.id.contributors_list),
                rootView.findViewById(R.id.idea_content_layout),
                rootView.findViewById(R.id.add_comment_button),
                rootView.findViewById(R.id.fragment_comment_container),
                rootView.findViewById(R.id.overlay),
                rootView.findViewById(R.id.overlay_bottom),
                rootView.findViewById(R.id.comment_publisher));
    }
}
