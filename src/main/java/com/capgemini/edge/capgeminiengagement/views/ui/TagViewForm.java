package com.capgemini.edge.capgeminiengagement.views.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.TagView;

import java.util.List;

import unnamed.TagItem;
import unnamed.UiUtils;

/**
 * A titled group of read-only tags, e.g. one content field and its chosen values.
 */
public class TagViewForm extends LinearLayout {

    private final TextView title;
    private final TagView tagView;

    public TagViewForm(Context context) {
        this(context, null);
    }

    /** For layouts (e.g. the agenda details' audience, location and type). */
    public TagViewForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The same 8 dp is the group's top and bottom padding and the gap between the title and
        // the tags.
        int padding = UiUtils.dpToPx(context, 8);
        setPadding(0, padding, 0, padding);
        title = new TextView(context);
        title.setTextColor(ContextCompat.getColor(context, R.color.text));
        new UiUtils(context).applyBoldFont(title);
        addView(title);
        tagView = new TagView(context);
        tagView.setPadding(0, padding, 0, 0);
        addView(tagView);
    }

    /**
     * Shows the title and one tag per value; a null list shows the title alone.
     */
    public void setTags(String name, List<String> values) {
        title.setText(name);
        // Tags are cleared before the null check, so a null list also removes the tags of an
        // earlier call.
        tagView.clear();
        if (values == null) return;
        for (String value : values) {
            TagItem tag = new TagItem(value);
            // These tags are display only; taps on them do nothing.
            tag.clickable = false;
            tagView.addTag(tag);
        }
    }
}
