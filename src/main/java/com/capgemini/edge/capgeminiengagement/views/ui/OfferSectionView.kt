/*
 * A list row whose text property shows a section title in a medium font, keeping the value in its
 * backing field too.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R
import unnamed.UiUtils

class OfferSectionView(context: Context) : LinearLayout(context) {
    private var titleView: TextView

    var text: String = ""
        set(value) {
            titleView.text = value
            field = value
        }

    /**
     * The text initializer writes only the backing field and skips the setter, so titleView does
     * not need to be set yet at that point.
     */
    init {
        inflate(context, R.layout.list_row_title, this)
        titleView = findViewById(R.id.title)
        UiUtils(context).applyMediumFont(titleView)
    }
}
