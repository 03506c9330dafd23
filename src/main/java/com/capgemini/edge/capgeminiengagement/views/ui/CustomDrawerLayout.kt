/*
 * Keeps a drawer layout from intercepting touches that land on one chosen view group, so that view
 * can handle horizontal gestures itself. The decision is made per event by testing the touch
 * coordinates against that view's bounds.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout

class CustomDrawerLayout : DrawerLayout {

    private var viewToOmitSwipe: ViewGroup? = null

    constructor(context: Context): super(context)

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            // Returning false leaves the event to the children, so the drawer does not begin a
            // drag from inside the omitted area.
            return if (isTouchInsideViewToOmit(ev)) { false } else {
                super.onInterceptTouchEvent(ev)
            }
        } catch (ex: Exception) {
            //do nothing
        }

        // This is reached only when the bounds check or the superclass throws, and the event is
        // then not intercepted.
        return false
    }

    fun setViewToOmitSwipe(viewToOmitSwipe: ViewGroup?) {
        this.viewToOmitSwipe = viewToOmitSwipe
    }

    /**
     * Compares the event's coordinates in this layout with the view's left, top, right and bottom,
     * which are relative to that view's own parent. Edges count as inside, and with no view set
     * the result is false.
     */
    private fun isTouchInsideViewToOmit(ev: MotionEvent): Boolean {
        return viewToOmitSwipe?.let {
            ev.x >= it.left &&
                    ev.x <= it.right &&
                    ev.y >= it.top &&
                    ev.y <= it.bottom
        } ?: false
    }

}
