/*
 * A list row whose text property shows a subtitle in a regular font, keeping the value in its
 * backing field too.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R
import unnamed.UiUtils

class OfferSubSectionView(context: Context) : LinearLayout(context) {
    private var subtitleView: TextView

    var text: String = ""
        set(value) {
            subtitleView.text = value
            field = value
        }

    /**
     * The text initializer writes only the backing field and skips the setter, so subtitleView
     * does not need to be set yet at that point.
     */
    init {
        inflate(context, R.layout.list_row_subtitle, this)
        subtitleView = findViewById(R.id.subtitle)
        UiUtils(context).applyRegularFont(subtitleView)
    }
}
