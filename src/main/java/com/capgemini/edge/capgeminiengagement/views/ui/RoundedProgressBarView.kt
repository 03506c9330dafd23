/*
 * A progress bar with 2dp padding and a rounded layer drawable, whose progress layer is recolored
 * by fill level on each setProgress call.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ProgressBar

import com.capgemini.edge.capgeminiengage.R

import androidx.core.content.ContextCompat
import unnamed.UiUtils

class RoundedProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): ProgressBar(context, attrs, defStyle) {

    init {
        UiUtils.dpToPx(context, 2).also { setPadding(it, it, it, it)}
        // setProgress can only tint if this drawable is a LayerDrawable with a progress layer.
        // Otherwise the safe cast yields null and no tint is set.
        progressDrawable = ContextCompat.getDrawable(context, R.drawable.bg_rounded_progress_bar)
    }

    // Tints the progress layer by how full the bar is
    override fun setProgress(progress: Int) {
        (progressDrawable as? LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)?.apply {
            // Above 50 gives green, 21 to 50 the medium color, and 20 or below the wrong-answer
            // color. For example, 50 gives medium and 51 gives green.
            when {
                progress > 50 -> {
                    setColorFilter(ContextCompat.getColor(context, R.color.color_button_green), PorterDuff.Mode.SRC_ATOP)
                }
                progress > 20 -> {
                    setColorFilter(ContextCompat.getColor(context, R.color.rounded_progress_bar_medium), PorterDuff.Mode.SRC_ATOP)
                }
                else -> {
                    setColorFilter(ContextCompat.getColor(context, R.color.quiz_wrong_answer), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
        // The tint is set before the base class stores the value.
        super.setProgress(progress)
    }
}
