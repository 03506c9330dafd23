/*
 * Wraps a Kotlin function taking Any as a click listener that passes on the clicked view.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.view.View

import kotlin.Unit
import kotlin.Function1

internal class InvokingClickListener(private val listener: Function1<Any, Unit>) : View.OnClickListener {

    override fun onClick(view: View) {
        listener.invoke(view)
    }
}
