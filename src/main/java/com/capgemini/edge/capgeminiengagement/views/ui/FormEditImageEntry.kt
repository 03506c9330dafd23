/*
 * A form field for images, made of a title, a RecyclerView of image URLs driven by
 * ImageEntryAdapter, and a button that reports to an ImagePickerCallback. Views are inflated in
 * the three-argument constructor, which the other two delegate to. setup must still be called
 * before anything else, because it creates the adapter and sets the lateinit callback. setImages
 * and setSelectedPhotos feed URLs into the adapter. hasImages and validate read them back, and
 * validate shows an alert when an entry set up as multiple has no photos.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaImage
import unnamed.ImageEntryAdapter
import unnamed.ResourceIds
import unnamed.ImagePickerCallback
import org.apache.commons.lang3.StringUtils
import unnamed.UiUtils

class FormEditImageEntry : LinearLayout {

    private lateinit var imagePickerManager: ImagePickerCallback

    var adapter: ImageEntryAdapter? = null

    var title: String = ""

    private var multiple = false

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_editentry_image, this)
    }

    /**
     * Only entries set up as multiple need at least one photo, and a multiple entry with a null
     * adapter fails. Single entries always pass, even when empty.
     */
    private val isValid: Boolean
        get() {
            if (multiple) {
                val files = adapter?.getPhotos()
                if (files == null || files.isEmpty()) {
                    return false
                }
            }
            return true
        }

    fun setImages(list: List<PortfolioIdeaImage>) {
        // Pre-sizes the URL list to the input size.
        val selectedPhotos = ArrayList<String>(list.size)
        // Keeps only each image's url, in input order.
        for (user in list) {
            selectedPhotos.add(user.url)
        }
        setSelectedPhotos(selectedPhotos)
    }

    fun setup(
        id: String,
        title: String,
        data: MutableList<String>,
        imagePickerManager: ImagePickerCallback,
        multiple: Boolean,
        failOnClick: Boolean,
        tag: String,
    ) {
        this.title = title
        this.imagePickerManager = imagePickerManager
        this.multiple = multiple

        this.tag = tag

        (findViewById<View>(ResourceIds.tv_title) as TextView).text = title
        // The asterisk follows multiple rather than a separate required flag, which matches
        // isValid, since only multiple entries are checked.
        if (multiple) {
            (findViewById<View>(ResourceIds.tv_title) as TextView).append("*")
        }

        // A blank first entry means there are no images yet.
        val file = data.firstOrNull()
        // A list whose first entry is blank is cleared in place, so the caller's list is emptied
        // as well, even if later entries are not blank.
        if (file != null && StringUtils.isBlank(file)) {
            data.clear()
        }
        adapter = ImageEntryAdapter(data, imagePickerManager, tag)
        (findViewById<View>(ResourceIds.list) as RecyclerView).adapter = adapter
        (findViewById<View>(ResourceIds.list) as RecyclerView).layoutManager =
            LinearLayoutManager(context)

        UiUtils(context).applyBoldFont(findViewById<View>(ResourceIds.tv_title) as TextView)
        val uiUtils = UiUtils(context)
        uiUtils.applyLightFont(findViewById<View>(ResourceIds.add_image_btn) as Button)
        // The add button shows the title as its text until setHint is called again.
        setHint(title)
        (findViewById<View>(ResourceIds.add_image_btn) as Button).setOnClickListener {
            // failOnClick sends the click to the callback's onError instead of onSuccess. Either
            // way the entry's id is passed, and no picker is opened from here.
            if (failOnClick) {
                imagePickerManager.onError(id)
            } else {
                imagePickerManager.onSuccess(id)
            }
        }
    }

    fun setSelectedPhotos(selectedPhotos: List<String>) {
        adapter?.setPhotos(selectedPhotos)
    }

    fun hasImages(): Boolean {
        val resultPhotos = adapter?.getPhotos()
        return resultPhotos != null && resultPhotos.isNotEmpty()
    }

    /**
     * Returns true with no UI when valid. Otherwise it shows an error alert that names the title
     * and returns false.
     */
    fun validate(): Boolean {
        if (isValid) {
            return true
        }
        UiUtils(context).showAlert(
            context.getString(R.string.error),
            context.getString(R.string.edit_profile_emptyfile, title),
        )
        return false
    }

    fun setHint(hint: String) {
        (findViewById<View>(ResourceIds.add_image_btn) as Button).text = hint
    }
}
