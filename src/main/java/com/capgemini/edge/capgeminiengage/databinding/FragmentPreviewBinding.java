/*
 * Gives named access to the eleven views of the fragment_preview layout, covering its header,
 * pictures with an overlay, several texts, a fields container and an add button. inflate builds
 * the tree with no parent, and bind fills every field by calling findViewById on the root. None of
 * the lookups is checked, so a view absent from the layout leaves a null field that only fails
 * when a caller uses it.
 */
package com.capgemini.edge.capgeminiengage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for res/layout/fragment_preview.xml: the overview of a challenge.
 */
public final class FragmentPreviewBinding {
    private final View rootView;

    public final LinearLayout ideaPreviewHeaderLayout;

    public final ImageView ideaPreviewPicImageView;

    public final ImageView ideaPreviewPicContentImageView;

    /**
     * Declared as a plain View, so whatever view type carries this id is accepted.
     */
    public final View ideaPreviewPicOverlayView;

    public final TextView ideaPreviewCategoryTextView;

    public final TextView ideaPreviewTitleTextView;

    public final TextView ideaPreviewCategoryAndDateTextView;

    public final TextView challengeRespondsCounter;

    public final TextView ideaPreviewDescriptionTextView;

    public final LinearLayout ideaPreviewFieldsLayout;

    public final Button addIdeaButton;

    /**
     * Several parameters share a type, so a swap between this list and the arguments in bind would
     * still compile; keep both in the same order.
     */
    private FragmentPreviewBinding(View rootView, LinearLayout ideaPreviewHeaderLayout, ImageView ideaPreviewPicImageView, ImageView ideaPreviewPicContentImageView, View ideaPreviewPicOverlayView, TextView ideaPreviewCategoryTextView, TextView ideaPreviewTitleTextView, TextView ideaPreviewCategoryAndDateTextView, TextView challengeRespondsCounter, TextView ideaPreviewDescriptionTextView, LinearLayout ideaPreviewFieldsLayout, Button addIdeaButton) {
        this.rootView = rootView;
        this.ideaPreviewHeaderLayout = ideaPreviewHeaderLayout;
        this.ideaPreviewPicImageView = ideaPreviewPicImageView;
        this.ideaPreviewPicContentImageView = ideaPreviewPicContentImageView;
        this.ideaPreviewPicOverlayView = ideaPreviewPicOverlayView;
        this.ideaPreviewCategoryTextView = ideaPreviewCategoryTextView;
        this.ideaPreviewTitleTextView = ideaPreviewTitleTextView;
        this.ideaPreviewCategoryAndDateTextView = ideaPreviewCategoryAndDateTextView;
        this.challengeRespondsCounter = challengeRespondsCounter;
        this.ideaPreviewDescriptionTextView = ideaPreviewDescriptionTextView;
        this.ideaPreviewFieldsLayout = ideaPreviewFieldsLayout;
        this.addIdeaButton = addIdeaButton;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentPreviewBinding inflate(LayoutInflater inflater) {
        // No parent: the layout's root parameters are dropped until a container adds the view.
        return bind(inflater.inflate(R.layout.fragment_preview, null, false));
    }

    public static FragmentPreviewBinding bind(View rootView) {
        // findViewById's return type is inferred from each parameter, so a view of another type at
        // an id throws ClassCastException here rather than later.
        return new FragmentPreviewBinding(rootView,
                rootView.findViewById(R.id.idea_preview_header_layout),
                rootView.findViewById(R.id.idea_preview_pic_image_view),
                rootView.findViewById(R.id.idea_preview_pic_content_image_view),
                rootView.findViewById(R.id.idea_preview_pic_overlay_view),
                rootView.findViewById(R.id.idea_preview_category_text_view),
                rootView.findViewById(R.id.idea_preview_title_text_view),
                rootView.findViewById(R.id.idea_preview_category_and_date_text_view),
                rootView.findViewById(R.id.challenge_responds_counter),
                rootView.findViewById(R.id.idea_preview_description_text_view),
                rootView.findViewById(R.id.idea_preview_fields_layout),
                rootView.findViewById(R.id.add_idea_button));
    }
}
