package com.capgemini.edge.capgeminiengagement.views.ui

import android.view.View

import unnamed.Empty
import unnamed.SingleArgFunction

internal class CallbackClickListener(private val listener: SingleArgFunction<Any, Empty>) : View.OnClickListener {

    override fun onClick(view: View) {
        // Forwards the clicked view to the callback unchanged.
        listener.invoke(view)
    }
}
