/*
 * A Volley NetworkImageView that can also hold a bitmap supplied directly. After each layout pass
 * it re-applies that bitmap, so the bitmap stays shown over anything the base class sets during
 * its own layout. Calling setImageUrl switches the view back to loading from the network by
 * clearing the flag.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import unnamed.Logger;

public class CustomNetworkImageView extends NetworkImageView
{
    // local bitmap that is re-applied on every layout pass
    private Bitmap localBitmap;

    /**
     * Set by a non-null setLocalImageBitmap and cleared only by setImageUrl.
     */
    private boolean hasLocalBitmap;

    public CustomNetworkImageView(Context context)
    {
        // All constructors chain down to the three-argument one, with null attributes and style 0.
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        if (hasLocalBitmap)
        {
            Logger.log("onLayout");
            setImageBitmap(localBitmap);
        }
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader)
    {
        hasLocalBitmap = false;
        super.setImageUrl(url, imageLoader);
    }

    public void setLocalImageBitmap(Bitmap localBitmap)
    {
        // Passing null clears the stored bitmap but leaves the flag as it is, so a later layout
        // pass applies a null bitmap.
        if (localBitmap != null)
        {
            hasLocalBitmap = true;
        }
        this.localBitmap = localBitmap;
        // requestLayout triggers onLayout, and that is where the stored bitmap is actually
        // applied.
        requestLayout();
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
