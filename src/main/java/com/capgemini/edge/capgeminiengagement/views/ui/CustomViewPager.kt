/*
 * A ViewPager whose page-change scroll duration can be set. At construction it reaches ViewPager's
 * private scroller field by reflection and puts a DurationScroller in its place, so scrolls the
 * pager starts go through that scroller. setScrollDuration changes the duration the scroller
 * stores.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class CustomViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewPager(context, attrs) {

    private var durationScroller: DurationScroller? = null

    init {
        // If the field lookup or assignment throws, the exception is swallowed and
        // durationScroller stays null, so setScrollDuration then has no effect.
        try {
            val scrollerField = ViewPager::class.java.getDeclaredField("k")
            scrollerField.isAccessible = true
            durationScroller = DurationScroller(context, DecelerateInterpolator())
            scrollerField.set(this, durationScroller)
        } catch (e: Exception) {
            // Do nothing
        }
    }

    fun setScrollDuration(duration: Int) {
        durationScroller?.setDuration(duration)
    }

    private class DurationScroller(context: Context, interpolator: Interpolator) :
        Scroller(context, interpolator) {

        /**
         * Milliseconds used for every scroll until setDuration is called.
         */
        private var duration = 500 // Default duration

        fun setDuration(duration: Int) {
            this.duration = duration
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, duration)
        }

        /**
         * The caller's duration argument is ignored and the stored duration is used, so
         * ViewPager's own per-scroll durations are overridden.
         */
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }
    }
}
