package com.capgemini.edge.capgeminiengagement.views.ui

import android.view.View

import unnamed.Empty
import unnamed.SingleArgFunction

internal class InvokingClickListener(private val listener: SingleArgFunction<Any, Empty>) : View.OnClickListener {

    override fun onClick(view: View) {
        // The clicked view is passed to the callback as its argument; the result is ignored.
        listener.invoke(view)
    }
}
