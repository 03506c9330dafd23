/*
 * Extends SmartTabLayout so that default tab texts use the medium font and start out white. The
 * init block runs after the superclass constructor in each constructor, and the factory override
 * styles every default tab view the library creates.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import androidx.core.content.res.ResourcesCompat
import unnamed.UiUtils

class CustomSmartTabLayout : SmartTabLayout {

    constructor(context: Context): super(context, null, 0)

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle)

    init {
        applyDefaultTabTextColor()
    }

    /**
     * Keeps the library's default tab view and changes only its font, so the size and padding it
     * was given stay as they are.
     */
    override fun createDefaultTabView(title: CharSequence?): TextView {
        val textView: TextView = super.createDefaultTabView(title)
        UiUtils(context).applyMediumFont(textView)
        return textView
    }

    /**
     * Resolves white through ResourcesCompat with no theme and sets it as the default tab text
     * color.
     */
    fun applyDefaultTabTextColor() {
        val defaultTabTextColor: Int = ResourcesCompat.getColor(
                resources, android.R.color.white, null)

        setDefaultTabTextColor(defaultTabTextColor)
    }

}
