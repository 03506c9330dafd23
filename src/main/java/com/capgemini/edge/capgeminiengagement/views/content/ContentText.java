/*
 * Shows text in the light font: each constructor calls applyTextStyle after super, which builds a
 * UiUtils for the given context and applies its light font to this view.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.UiUtils;

public class ContentText extends AppCompatTextView
{
    private void applyTextStyle(Context context)
    {
        // A fresh UiUtils is built for each view and is not kept after the font is set.
        UiUtils uiUtils = new UiUtils(context);
        uiUtils.applyLightFont(this);
    }

    public ContentText(Context context)
    {
        super(context);
        applyTextStyle(context);
    }

    public ContentText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTextStyle(context);
    }

    public ContentText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyTextStyle(context);
    }
}
