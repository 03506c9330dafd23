/*
 * Shows a title in the medium font: each constructor calls applyTitleStyle after super, so every
 * instance, inflated or built in code, gets the same typeface.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.UiUtils;

public class ContentTitle extends AppCompatTextView
{
    /**
     * This method allows to apply the medium font to this title
     */
    private void applyTitleStyle(Context context)
    {
        // A fresh UiUtils is built for each view and dropped once the font is applied.
        UiUtils uiUtils = new UiUtils(context);
        uiUtils.applyMediumFont(this);
    }

    public ContentTitle(Context context)
    {
        super(context);
        applyTitleStyle(context);
    }

    public ContentTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTitleStyle(context);
    }

    public ContentTitle(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyTitleStyle(context);
    }
}
