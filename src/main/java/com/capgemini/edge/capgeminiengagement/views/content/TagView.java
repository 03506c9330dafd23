/*
 * Keeps tags and the child chips in step by index: addTag appends one to each, clear empties both,
 * and tapping a deletable chip removes both at the same index. onMeasure and onLayout place chips
 * with the same rule: a chip starts a new line when it would pass the right padding edge after the
 * spacing gap. The measured height therefore matches the laid-out lines.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.capgemini.edge.capgeminiengage.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TagItem;
import unnamed.UiUtils;

/**
 * Tag cloud: one rounded chip per TagItem, laid out left to right and wrapped onto a new line when
 * the next chip does not fit.
 */
public class TagView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagItem tag, int position);
    }

    /**
     * Entry i describes child view i.
     */
    private final List<TagItem> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    private final int spacing;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap between chips on a line and between lines.
        spacing = UiUtils.dpToPx(context, 6);
    }

    public void addTag(TagItem tag) {
        tags.add(tag);
        addView(createChip(tag));
    }

    public void addTags(List<TagItem> newTags) {
        for (TagItem tag : newTags) {
            addTag(tag);
        }
    }

    public void clear() {
        tags.clear();
        removeAllViews();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    private TextView createChip(TagItem tag) {
        TextView chip = new TextView(getContext());
        chip.setText(tag.isDeletable ? tag.text + "  \u00d7" : tag.text);
        // A size of 0 or less falls back to 14sp, and a color of 0 to the resource color, so fully
        // transparent black cannot be chosen explicitly.
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize > 0 ? tag.textSize : 14f);
        chip.setTextColor(tag.textColor != 0 ? tag.textColor : ContextCompat.getColor(getContext(), R.color.tag_text));
        int horizontal = UiUtils.dpToPx(getContext(), 10);
        int vertical = UiUtils.dpToPx(getContext(), 4);
        chip.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(UiUtils.dpToPx(getContext(), 14));
        background.setColor(tag.color != 0 ? tag.color : ContextCompat.getColor(getContext(), R.color.tag_background));
        chip.setBackground(background);
        new UiUtils(getContext()).applyRegularFont(chip);
        chip.setOnClickListener(v -> onChipClick(tag));
        return chip;
    }

    private void onChipClick(TagItem tag) {
        // Deletable chips are removed without telling the listener; other chips notify only when
        // clickable and a listener is set.
        int position = tags.indexOf(tag);
        if (tag.isDeletable) {
            tags.remove(position);
            removeViewAt(position);
            return;
        }
        if (tag.clickable && onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width puts no limit on a line, so every chip stays on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Each chip may be at most as wide as the space inside the padding.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            // The first chip of a line never wraps. With 200 px available, 12 px spacing and chips
            // 120 and 90 wide, 120 + 12 + 90 = 222 exceeds 200, so the second chip starts a new
            // line and height grows by the first line's height plus 12.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > available) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // An EXACTLY width is taken as given; otherwise the widest line plus padding is used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? maxWidth : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int childWidth = child.getMeasuredWidth();
            // x beyond the left padding means the line already has a chip; since x includes the
            // gap after the previous chip, this is the same test as in onMeasure.
            if (x > getPaddingLeft() && x + childWidth > right) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
