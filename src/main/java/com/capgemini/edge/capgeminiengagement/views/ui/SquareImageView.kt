package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class SquareImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr)  {

    // Uses the width spec for both dimensions to keep the view square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height makes the height follow the width, whatever height
        // the layout asks for.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
