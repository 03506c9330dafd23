/*
 * Shows a seek bar vertically by swapping width and height during measuring and size changes and
 * rotating the canvas when drawing. Touches map the finger's y position to progress, with the top
 * as the maximum.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatSeekBar

class VerticalSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatSeekBar(context, attrs, defStyleAttr)  {

    // Rotates the canvas so the horizontal bar is drawn vertically
    override fun onDraw(canvas: Canvas) {
        // Rotating by -90 degrees and then shifting by the height puts the bar's start at the
        // bottom edge.
        canvas.rotate(-90f)
        canvas.translate(-height.toFloat(), 0f)
        super.onDraw(canvas)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures with the specs swapped, then swaps the result back so the view takes the
        // transposed size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The base class receives the swapped sizes, matching the rotated drawing.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // The top of the bar maps to the maximum progress
                val progress = max - (max * event.y / height).toInt()
                setProgress(progress)
                // Passes the current size through the swapping override again after the progress
                // change.
                onSizeChanged(width, height, 0, 0)
            }
        }

        // While enabled, every event is consumed, including actions not handled above.
        return true
    }
}
