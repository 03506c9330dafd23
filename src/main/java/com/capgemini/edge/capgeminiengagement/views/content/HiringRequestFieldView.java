/*
 * Shows one label and value row inflated from view_hiringrequest_field, with both texts in the
 * regular font. The setters return the view so calls can be chained, and a null or empty value
 * hides the whole row.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;

import unnamed.UiUtils;

public class HiringRequestFieldView extends LinearLayout {

    private View rootView;

    private TextView labelView;
    private TextView valueView;

    public HiringRequestFieldView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        rootView = inflate(context, R.layout.view_hiringrequest_field, this);

        UiUtils uiUtils = new UiUtils(context);

        labelView = rootView.findViewById(R.id.label);
        uiUtils.applyRegularFont(labelView);

        valueView = rootView.findViewById(R.id.value);
        // Keeps the normal line spacing extra at 0 and sets a 1.5 multiplier for multi-line
        // values.
        valueView.setLineSpacing(0, 1.5f);
        uiUtils.applyRegularFont(valueView);
    }

    public HiringRequestFieldView setLabel(String value){
        labelView.setText(value);
        return this;
    }

    public HiringRequestFieldView setValue(String value){

        // rootView is this view itself, so a null or empty value hides the whole row. The text is
        // still set, and nothing makes the row visible again after a later non-empty value.
        if (value == null || value.length() < 1) {
            rootView.setVisibility(GONE);
        }

        valueView.setText(value);
        return this;
    }

    public HiringRequestFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HiringRequestFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
