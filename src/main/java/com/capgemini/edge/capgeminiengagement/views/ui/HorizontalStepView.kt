/*
 * Renders a list of StepViewModel as a horizontal row of checkbox items, keeps one step selected
 * at a time, and reports the selected step through a ResultCallback. setData picks the layout: one
 * step gets a single pre-checked item, two to four share the width by weight in a static layout,
 * and more go into a scrollable layout sized per step. setUpdateWorkflowData must be called before
 * setData, because every path reports the first step straight away. The checkBoxes list is shared
 * by all click listeners, so any tap can clear the other items.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R
import unnamed.ResourceIds
import unnamed.ResultCallback
import unnamed.StepViewModel
import unnamed.UiUtils

class HorizontalStepView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attr, defStyleAttr) {
    // Above this many steps the scrollable layout is used instead of the static one
    private val maxStaticSteps = 4
    /**
     * Holds the checkbox of each item added by addStepViews, in step order; the single-step path
     * adds nothing here.
     */
    private val checkBoxes = mutableListOf<CheckBox>()
    /**
     * Reading this lateinit before setUpdateWorkflowData has set it throws, and setData reads it
     * at once.
     */
    private lateinit var updateWorkflowData: ResultCallback

    init {
        gravity = Gravity.CENTER_HORIZONTAL
    }

    private fun uncheckAll() {
        checkBoxes.forEach { it.isChecked = false }
    }

    /**
     * Fills the content layout inside view with one item per step, each weighted 1 against a
     * weightSum equal to the step count, so 3 steps get a third of the width each; steps must not
     * be empty, since checkBoxes[0] is checked at the end.
     */
    private fun addStepViews(steps: MutableList<StepViewModel>, inflater: LayoutInflater, uiUtils: UiUtils, view: View) {
        val content = view.findViewById<LinearLayout>(ResourceIds.content)
        content.weightSum = steps.size.toFloat()
        for (i in 0 until steps.size) {
            val stepTextView = inflater.inflate(R.layout.step_view_checked_text_view, null, false)
            checkBoxes.add(stepTextView.findViewById(ResourceIds.checkbox))
            stepTextView.findViewById<TextView>(ResourceIds.description).text = steps[i].periodName
            uiUtils.applyRegularFont(stepTextView.findViewById(ResourceIds.description))
            // The first item is aligned to the start and the last to the end, while middle items
            // keep the layout's gravity.
            if (i == 0) stepTextView.findViewById<LinearLayout>(ResourceIds.container).gravity = Gravity.START
            if (i == steps.size - 1) stepTextView.findViewById<LinearLayout>(ResourceIds.container).gravity = Gravity.END
            stepTextView.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            view.findViewById<LinearLayout>(ResourceIds.content).addView(stepTextView)
            // Tapping the checked step does nothing; tapping another clears all boxes, checks this
            // one and reports steps[i], so only one stays selected.
            stepTextView.findViewById<LinearLayout>(ResourceIds.step_button).setOnClickListener {
                val checkBox = stepTextView.findViewById<CheckBox>(ResourceIds.checkbox)
                val oldValue = checkBox.isChecked
                if (!oldValue) {
                    uncheckAll()
                    stepTextView.findViewById<CheckBox>(ResourceIds.checkbox).isChecked = !oldValue
                    updateWorkflowData.onResult(steps[i])
                }
            }
        }
        // The first step starts out selected
        checkBoxes[0].isChecked = true
        // Reports the initial selection so the callback has a step before any tap.
        updateWorkflowData.onResult(steps.first())
    }

    /**
     * Sets the steps container to 100dp per step, so 6 steps get 600dp converted to pixels and
     * each weighted item about 100dp, then places it inside the scrollable layout.
     */
    private fun addScrollableSteps(steps: MutableList<StepViewModel>, inflater: LayoutInflater, uiUtils: UiUtils) {
        val scrollView = inflater.inflate(R.layout.scrollable_step_view, null, false)
        val container = scrollView.findViewById<LinearLayout>(R.id.container)

        val view = inflater.inflate(R.layout.scrollable_view_horizontal_static_step_view_background, this, false)
        val width = steps.count() * UiUtils.dpToPx(getContext(), 100)
        val newLayoutParams = RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT)
        view.findViewById<RelativeLayout>(ResourceIds.steps_container).layoutParams = newLayoutParams

        addStepViews(steps, inflater, uiUtils, view)

        container.addView(view)
        addView(scrollView)
    }

    private fun addSteps(steps: MutableList<StepViewModel>, inflater: LayoutInflater, uiUtils: UiUtils) {
        weightSum = steps.size.toFloat()
        // A single step is shown checked, gets no click listener and is not added to checkBoxes.
        if (steps.count() == 1) {
            val stepView = inflater.inflate(R.layout.step_view_checked_text_view, null, false)
            stepView.findViewById<TextView>(ResourceIds.description).apply {
                text = steps[0].periodName
            }
            this@HorizontalStepView.addView(stepView)
            stepView.findViewById<CheckBox>(ResourceIds.checkbox).isChecked = true
            updateWorkflowData.onResult(steps.first())
            uiUtils.applyRegularFont(stepView.findViewById(ResourceIds.description))
        } else {
            val view = inflater.inflate(R.layout.view_horizontal_static_step_view_background, this, false)
            addStepViews(steps, inflater, uiUtils, view)
            addView(view)
        }
    }

    fun setData(steps: MutableList<StepViewModel>) {
        val inflater = LayoutInflater.from(context)
        val uiUtils = UiUtils(context)
        // Four steps or fewer use the static layout; five or more use the scrollable one.
        if (steps.count() <= maxStaticSteps)
            addSteps(steps, inflater, uiUtils)
        else
            addScrollableSteps(steps, inflater, uiUtils)

    }

    fun setUpdateWorkflowData(callback: ResultCallback) {
        updateWorkflowData = callback
    }
}
