/*
 * Draws a separator whose background comes from UserInfo's primary colour; each constructor
 * applies it right after super, so the colour is read once when the view is created.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.capgemini.edge.capgeminiengagement.api.UserInfo;

public class ContentSeparator extends View
{
    /**
     * This method uses the user's primary color as background
     */
    private void applyPrimaryColor()
    {
        // setBackground takes a Drawable, so getPrimaryColor returns a drawable here, not a colour
        // int.
        setBackground(UserInfo.getInstance().getPrimaryColor());
        invalidate();
    }

    public ContentSeparator(Context context)
    {
        super(context);
        applyPrimaryColor();
    }

    public ContentSeparator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyPrimaryColor();
    }

    public ContentSeparator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyPrimaryColor();
    }
}
