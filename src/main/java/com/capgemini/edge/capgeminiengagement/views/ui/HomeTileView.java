/*
 * A LinearLayout with no behavior of its own. Its three constructors only forward to the
 * superclass.
 */
package com.capgemini.edge.capgeminiengagement.views.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HomeTileView extends LinearLayout {

    public HomeTileView(Context context) {
        super(context);
    }

    public HomeTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
