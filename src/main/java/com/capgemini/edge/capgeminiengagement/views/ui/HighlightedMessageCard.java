/*
 * A message card with a title, a description and an action row holding a label and an arrow. Both
 * the label and the arrow are tinted with the user's primary color, which is read once during
 * construction. Tapping the action row forwards the card to the OnActionListener, if one is set.
 * The setters fill the texts and make the title and action row visible.
 */
package com.capgemini.edge.capgeminiengagement.views.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;

import unnamed.UiUtils;

public class HighlightedMessageCard extends LinearLayout {

    @BindView(butterknife.R.id.title)
    TextView title;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.tv_action)
    TextView tvBottom;

    @BindView(R.id.arrow)
    ImageButton arrow;

    @BindView(R.id.highlightMessageCard)
    ContentCardView highlightMessageCard;

    @BindView(R.id.buttonAction)
    ConstraintLayout buttonAction;

    private OnActionListener listener;

    public HighlightedMessageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViews();
    }

    public interface OnActionListener {
        void onActionClick(HighlightedMessageCard obj);
    }

    private void onButtonClick(View view) {
        if (listener != null) {
            listener.onActionClick(this);
        }
    }

    private void getViews() {
        inflate(getContext(), R.layout.view_highlighted_message_card, this);
        ButterKnife.bind(this);
        UiUtils uiUtils = new UiUtils(getContext());
        uiUtils.applyBoldFont(title);
        uiUtils.applyLightFont(description);
        uiUtils.applyBoldFont(tvBottom);
        // The color is read once here, so a later change to the primary color does not reach an
        // existing card.
        int color = UserInfo.getInstance().getPrimaryColor().getColor();
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        arrow.setColorFilter(filter);
        tvBottom.setTextColor(color);
        buttonAction.setClickable(true);
        // The whole action row takes the click, not only the arrow.
        buttonAction.setOnClickListener((view) -> onButtonClick(view));
    }

    /**
     * Only this method makes the action row visible, so a card without action text keeps whatever
     * visibility the layout gives the row.
     */
    public void setActionTextView(String text) {
        buttonAction.setVisibility(VISIBLE);
        tvBottom.setText(text);
    }

    public void setDescriptionTextView(String descr) {
        description.setText(descr);
    }

    public void setOnEventListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setTitleTextView(String t) {
        title.setText(t);
        title.setVisibility(VISIBLE);
    }
}
