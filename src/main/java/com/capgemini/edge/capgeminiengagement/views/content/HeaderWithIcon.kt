/*
 * Shows a heading with an icon beside it. Each constructor inflates the layout into this view and
 * lays it out horizontally. It pads the top and bottom by the half vertical margin and gives the
 * heading the medium font. setIcon and setText then fill the two child views.
 */
package com.capgemini.edge.capgeminiengagement.views.content

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R
import unnamed.UiUtils
import unnamed.ResourceIds

// Displays a heading and an icon in a horizontal layout.
class HeaderWithIcon : LinearLayout {

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_header_with_icon, this, true)
        orientation = HORIZONTAL
        // getDimension returns pixels as a float and toInt truncates, so 8.75 px becomes 8 px of
        // padding.
        setPadding(0, resources.getDimension(R.dimen.activity_half_vertical_margin).toInt(), 0,
                   resources.getDimension(R.dimen.activity_half_vertical_margin).toInt())
        // The font is applied after inflation because the heading view exists only once the layout
        // has been added.
        UiUtils(context).applyMediumFont(findViewById(ResourceIds.heading))
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_header_with_icon, this, true)
        orientation = HORIZONTAL
        setPadding(0, resources.getDimension(R.dimen.activity_half_vertical_margin).toInt(), 0,
                   resources.getDimension(R.dimen.activity_half_vertical_margin).toInt())
        UiUtils(context).applyMediumFont(findViewById(ResourceIds.heading))
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_header_with_icon, this, true)
        orientation = HORIZONTAL
        setPadding(0, resources.getDimension(R.dimen.activity_half_vertical_margin).toInt(), 0,
                   resources.getDimension(R.dimen.activity_half_vertical_margin).toInt())
        UiUtils(context).applyMediumFont(findViewById(ResourceIds.heading))
    }

    fun setIcon(drawableId: Int) {
        // Takes a drawable resource id, not a URL.
        findViewById<ImageView>(ResourceIds.icon).setImageResource(drawableId)
    }

    fun setText(text: String) {
        findViewById<TextView>(ResourceIds.heading).text = text
    }
}
