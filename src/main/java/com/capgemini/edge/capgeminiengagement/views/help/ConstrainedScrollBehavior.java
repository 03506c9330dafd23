/*
 * Measures a MATCH_PARENT scrolling sibling of an AppBarLayout so its height stays between the
 * space left under the app bar and the full available height. When the child ends up shorter than
 * the available height, it raises the minimum height of the app bar's exit-until-collapsed child,
 * so the collapsed bar still covers the gap above the content. onMeasureChild finds the app bar
 * among the child's dependencies and caches the never-scrolling header height on first use. It
 * hands off to the stock behavior when the child is not MATCH_PARENT or no app bar is found.
 */
package com.capgemini.edge.capgeminiengagement.views.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import androidx.core.view.ViewCompat;

public class ConstrainedScrollBehavior extends AppBarLayout.ScrollingViewBehavior {

    // Collapsed height of the app bar, measured once
    private int minHeaderHeight = -1;

    public ConstrainedScrollBehavior() {
    }

    public ConstrainedScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first AppBarLayout in the list, or null; onMeasureChild passes the dependencies
     * of the child being measured.
     */
    protected AppBarLayout findAppBar(List<View> views) {
        for (int i = 0, z = views.size(); i < z; i++) {
            View view = views.get(i);
            if (view instanceof AppBarLayout) {
                return (AppBarLayout) view;
            }
        }
        return null;
    }

    /**
     * Walks the app bar's children from the top and stops at the first one without the scroll
     * flag, following the app bar's rule that scrolling ends there. Returns the first scrolling
     * child that also has exit-until-collapsed, or null.
     */
    protected View findScrollableChild(final AppBarLayout appBar) {
        final int numChildren = appBar.getChildCount();

        for (int i = 0; i < numChildren; i++) {
            View child = appBar.getChildAt(i);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) child.getLayoutParams();
            int flags = layoutParams.getScrollFlags();

            if ((flags & AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) == 0) {
                break;
            }

            if ((flags & AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                return child;
            }
        }

        return null;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec,
                     int widthUsed,
                     int parentHeightMeasureSpec, int heightUsed) {
        if (child.getLayoutParams().height != CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
                    heightUsed);
        }
        final List<View> dependencies = parent.getDependencies(child);
        final AppBarLayout appBar = findAppBar(dependencies);
        if (appBar == null) {
            return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
                    heightUsed);
        }

        // The offset nudge below needs the app bar's own behavior, so this cast requires that
        // behavior to be an AppBarLayout.Behavior.
        AppBarLayout.Behavior appBarbehavior =
                (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        // Nudges an app bar whose top and bottom offset reads zero to minus one before measuring.
        if (appBarbehavior.getTopAndBottomOffset() == 0) {
            appBarbehavior.setTopAndBottomOffset(-1);
        }
        // -1 means not yet measured. Measured height minus total scroll range is the part that
        // never scrolls away, e.g. 200 px measured with a 144 px scroll range gives 56 px. It is
        // computed only once, so later app bar changes are not reflected.
        if (minHeaderHeight == -1) {
            minHeaderHeight = appBar.getMeasuredHeight() - appBar.getTotalScrollRange();
        }

        // The child is switched to fit system windows to match the app bar and then relaid out.
        // Returning true ends this pass without measuring, and the inner check only does so if the
        // flag actually took.
        if (ViewCompat.getFitsSystemWindows(appBar) && !ViewCompat.getFitsSystemWindows(child)) {
            ViewCompat.setFitsSystemWindows(child, true);
            if (ViewCompat.getFitsSystemWindows(child)) {
                child.requestLayout();
                return true;
            }
        }

        // A zero size in the parent spec, as with UNSPECIFIED, falls back to the parent's current
        // height.
        final int availableHeightSize = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        final int availableHeight =
                availableHeightSize != 0 ? availableHeightSize : parent.getHeight();
        // Space under the fully expanded app bar, e.g. 1000 available minus a 200 app bar gives
        // 800.
        final int headerHeight = availableHeight - appBar.getMeasuredHeight();

        // Measure unconstrained first, then clamp the height between the free space and the available height
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), heightUsed);
        int childHeight = child.getMeasuredHeight();

        // Clamp example with 1000 available and an 800 header: a child measuring 500 becomes
        // max(800, 500) = 800, and one measuring 1200 becomes min(1200, 1000) = 1000.
        final int height = Math.min(Math.max(headerHeight, childHeight), availableHeight);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        // Remeasures with EXACTLY only when clamping changed the height; otherwise the
        // unconstrained measurement stands.
        if (height != childHeight) {
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec,
                    heightUsed);
        }

        if (height != availableHeight) {
            final View scrollableChild = findScrollableChild(appBar);
            // Example: a height of 800 out of 1000 leaves 200. With a cached 56 the scrollable
            // child gets a minimum of 200, so the app bar stops collapsing at the content's top.
            final int minHeight = Math.max(minHeaderHeight, availableHeight - height);
            if (scrollableChild != null) {
                scrollableChild.setMinimumHeight(minHeight);
            }
        }

        // Returning true tells CoordinatorLayout the child has been measured here.
        return true;
    }
}
