/*
 * Shows a round avatar image next to a text label. Every constructor inflates the layout into this
 * view, sets horizontal orientation and applies the regular font to the label. Callers then fill
 * the image by URL or with the placeholder, and set the text.
 */
package com.capgemini.edge.capgeminiengagement.views.content

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.request.RequestOptions
import unnamed.LayerIcons
import unnamed.UiUtils
import unnamed.ResourceIds

// Displays an avatar and some text.
class AvatarTitleView : LinearLayout {

    constructor(context: Context?) : super(context) {
        // Inflating with attachToRoot true adds the layout's views as children, so initViews and
        // the setters can find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_avatar_with_title, this, true)
        orientation = HORIZONTAL
        initViews()
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_avatar_with_title, this, true)
        orientation = HORIZONTAL
        initViews()
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_avatar_with_title, this, true)
        orientation = HORIZONTAL
        initViews()
    }

    private fun initViews() {
        UiUtils(context).applyRegularFont(findViewById(ResourceIds.label_text_view))
    }

    fun setIcon(url: String) {
        // Glide loads the URL asynchronously and shows the man avatar icon until the image
        // arrives. The request is tied to this view's context.
        Glide.with(context).load(url).apply(RequestOptions().placeholder(LayerIcons.avatarManIcon())).into(findViewById<CircleImageView>(ResourceIds.icon_image_view))
    }

    fun setPlaceholder() {
        (findViewById<CircleImageView>(ResourceIds.icon_image_view)).setImageDrawable(LayerIcons.avatarManIcon())
    }

    fun setText(text: String) {
        val textView = findViewById<TextView>(ResourceIds.label_text_view)
        textView.text = text
    }
}
