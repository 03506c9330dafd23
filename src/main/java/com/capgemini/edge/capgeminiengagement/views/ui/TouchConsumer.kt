package com.capgemini.edge.capgeminiengagement.views.ui

import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch so the seek bar in [AvailabilityWorkflowProgressBar] cannot be moved by the user.
 */
internal object TouchConsumer : View.OnTouchListener {
    /**
     * Returning true marks the touch as handled, so the seek bar never sees drag events.
     */
    override fun onTouch(view: View?, event: MotionEvent?) = true
}
