package com.capgemini.edge.capgeminiengagement.views.ui

import android.view.View

import kotlin.Unit
import unnamed.SingleArgFunction

internal class CallbackClickListener(private val listener: SingleArgFunction<Any, Unit>) : View.OnClickListener {

    override fun onClick(view: View) {
        // Forwards the clicked view to the callback unchanged.
        listener.invoke(view)
    }
}
