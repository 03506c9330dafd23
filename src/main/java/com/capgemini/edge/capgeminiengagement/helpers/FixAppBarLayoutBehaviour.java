/*
 * Stops a fling of the app bar once it has fully expanded or fully collapsed. Each nested-scroll
 * callback first lets the parent behaviour move the bar, then passes the vertical delta to
 * announceScrollEdge, which checks the resulting offset.
 */
package com.capgemini.edge.capgeminiengagement.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.core.view.ViewCompat;

public class FixAppBarLayoutBehaviour extends AppBarLayout.Behavior
{
    public FixAppBarLayoutBehaviour()
    {

    }

    public FixAppBarLayoutBehaviour(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * An offset of 0 means fully expanded and -getTotalScrollRange() means fully collapsed. For
     * example, with a range of 200, a downward fling (positive delta) is stopped once the offset
     * is -200.
     */
    private void announceScrollEdge(int dyConsumed, AppBarLayout child, View target, int type){
        // type 1 is a non-touch (fling) scroll
        if (type == 1){
            int offset = getTopAndBottomOffset();
            if ((dyConsumed < 0 && offset == 0) ||
                    (dyConsumed > 0 && offset == -child.getTotalScrollRange())){
                // Stop the fling once the app bar has reached an edge
                ViewCompat.stopNestedScroll(target, 1);
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type){
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Passes the requested dy rather than the consumed amount, so the edge check runs before
        // the child scrolls.
        announceScrollEdge(dy, child, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed){
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        // Passes only the part the child could not consume, which is the part that would push the
        // app bar further.
        announceScrollEdge(dyUnconsumed, abl, target, type);
    }
}
