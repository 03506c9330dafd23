package com.capgemini.edge.capgeminiengagement.views.ui

import android.view.View

import kotlin.Unit
import unnamed.SingleArgFunction

internal class InvokingClickListener(private val listener: SingleArgFunction<Any, Unit>) : View.OnClickListener {

    override fun onClick(view: View) {
        // The clicked view is passed to the callback as its argument; the result is ignored.
        listener.invoke(view)
    }
}
