/*
 * Wraps a tab strip inside a background container, both inflated from one layout, and forwards tab
 * setup calls to the inner strip. Every constructor calls initViews, which inflates the layout
 * into this RelativeLayout, looks up the strip and the container, and paints the container from
 * the UserInfo singleton's primary color. The two lateinit fields are set only there, so every
 * other method relies on initViews having run. Callers then attach a ViewPager, a tab provider and
 * a click listener through the pass-through methods.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.ogaclejapan.smarttablayout.SmartTabLayout
import androidx.core.content.ContextCompat

class CustomSmartTabLayoutWithBackground : RelativeLayout {
    constructor(context: Context) : super(context, null, 0) {
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(
        context,
        attrs,
        0,
    ) {
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private lateinit var tabLayout: CustomSmartTabLayout
    private lateinit var backgroundLayout: LinearLayout

    fun initViews() {
        // Inflating with this view as root attaches the layout's views as children, so
        // findViewById on the returned view searches those new children.
        val canvas = inflate(context, R.layout.layout_custom_smart_tab_layout, this)
        tabLayout = canvas.findViewById(R.id.tab_layout)
        // Clipping to the outline keeps tab content inside the strip's background shape.
        tabLayout.clipToOutline = true
        backgroundLayout = canvas.findViewById(R.id.custom_tab_layout_main_background)
        val userInfo = UserInfo.getInstance()
        // Uses the app-wide primary color from UserInfo as the starting background;
        // setCustomBackgroundColor and setCustomGreyBackground replace it later.
        backgroundLayout.setBackground(userInfo.getPrimaryColor())
    }

    fun setCustomBackgroundColor(color: Int) {
        backgroundLayout.setBackgroundColor(color)
    }

    /**
     * Switches to a grey look with a dark indicator, grey tab text, a grey strip drawable and a
     * light grey container, overriding the primary color applied in initViews.
     */
    fun setCustomGreyBackground() {
        tabLayout.setSelectedIndicatorColors(
            ContextCompat.getColor(context, R.color.tab_indicator_dark),
        )
        tabLayout.setDefaultTabTextColor(ContextCompat.getColor(context, R.color.tab_indicator_text_grey))

        tabLayout.setBackgroundResource(R.drawable.tab_layout_background_grey)

        backgroundLayout.setBackgroundColor(
            ContextCompat.getColor(context, R.color.tab_background_light_grey),
        )
    }

    fun setCustomTabView(provider: SmartTabLayout.TabProvider) {
        tabLayout.setCustomTabView(provider)
    }

    fun setOnTabClickListener(onTabClickListener: SmartTabLayout.OnTabClickListener) {
        tabLayout.setOnTabClickListener(onTabClickListener)
    }

    fun setViewPager(viewPager: ViewPager) {
        tabLayout.setViewPager(viewPager)
    }
}
