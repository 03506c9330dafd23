/*
 * Subclasses CardView without adding any behaviour: its constructors pass straight to CardView,
 * and its drawableStateChanged override only calls the parent.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class ContentCardView extends CardView {

    public ContentCardView(Context ctx){
        super(ctx);
    }

    public ContentCardView(Context ctx, AttributeSet attrs){
        super(ctx, attrs);
    }

    public ContentCardView(Context ctx, AttributeSet attrs, int defStyles){
        super(ctx, attrs, defStyles);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
