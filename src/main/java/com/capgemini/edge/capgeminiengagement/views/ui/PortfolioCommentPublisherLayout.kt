/*
 * Composes a comment as text plus one optional photo, taken with the camera or picked from the
 * gallery. Both pickers are launched on the hosting activity with the request codes below, so
 * their results come back in that activity's onActivityResult; an attached image is then shown
 * through setAttachedImage. For camera shots, the output URI is kept on the shared
 * CommentsViewModel, so it can still be read after the camera returns. Sending passes the text and
 * the attached drawable to CommentsViewModel.postComment. Callers must call addCommentTextWatcher
 * and setupSendButton themselves, because inflation only styles the field and wires the two image
 * buttons.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import java.io.File
import java.io.IOException
import kotlinx.android.synthetic.main.view_comment_publisher.view.*
import unnamed.Logger
import unnamed.UiUtils
import unnamed.CameraCropHelper
import androidx.core.content.ContextCompat
import unnamed.ImageUtils
import unnamed.CommentsViewModel

class PortfolioCommentPublisherLayout : LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * This runs before viewModelComments is initialized, so nothing called from inflateLayout may
     * use it.
     */
    init {
        inflateLayout()
    }

    private val viewModelComments:CommentsViewModel by lazy{
        ViewModelProviders.of(context as ActivityBaseMenu).get(CommentsViewModel::class.java)
    }

    fun inflateLayout() {
        View.inflate(context, R.layout.view_comment_publisher, this)
        setupCommentEditText()
        setupGalleryButton()
        setupCameraButton()

    }

    /**
     * Does nothing if no app handles image capture. If the image file cannot be created, the error
     * is logged and no camera is launched.
     */
    private fun dispatchTakePicture() {
        val activity = context as Activity
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
            var photoURI: File? = null
            var screenshotUri: Uri? = null

            try {
                photoURI = ImageUtils.createImageFile(activity)
            } catch (ex: IOException) {
                Logger.error("createImageFile error ", ex)
            }

            if (photoURI != null) {

                // The authority is the package name plus ".fileprovider", so a FileProvider with
                // that authority must be declared for the camera app to get write access.
                screenshotUri = FileProvider.getUriForFile(activity,
                        activity.packageName + ".fileprovider",
                        photoURI)

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, screenshotUri)
                // The camera writes to this URI and returns no data of its own, so this is the
                // only record of where the photo went.
                viewModelComments!!.imageUri = screenshotUri
                activity.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO)
            }

        }
    }

    private fun setupGalleryButton() {
        // Opens a chooser for any app that returns content of an image MIME type.
        add_image_icon.setOnClickListener { view ->

            val intent = Intent()
            intent.setType("image/*")
            intent.action = Intent.ACTION_GET_CONTENT
            val activity = context as Activity
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY_PHOTO)
        }
    }

    private fun setupCameraButton() {
        make_photo_icon.setOnClickListener { view ->
            if (CameraCropHelper.isCameraAvailable(context as Activity)) {
                dispatchTakePicture()
            }
        }
    }

    private fun setupCommentEditText() {
        val btnStyler = UiUtils(context)

        comment_message_edit_text.setTextColor(ContextCompat.getColor(context,R.color.colorPrimaryDark))
        btnStyler.applyRegularFont(comment_message_edit_text)
    }

    /**
     * Each call adds one more watcher, so call it once per layout.
     */
    fun addCommentTextWatcher() {
        comment_message_edit_text.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Sending stays disabled while there is neither text nor an attached photo
                if(s==null || s.isBlank() ) {

                    if (attached_photo_image.drawable == null) {
                        send_comment.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_send_off))
                        send_comment.isClickable = false
                        return
                    }
                }
                send_comment.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_send))
                send_comment.isClickable = true
            }
        })
    }

    fun clearCommentFocus(){
        comment_message_edit_text?.clearFocus()
    }

    /**
     * Hides the keyboard first, then posts the current text and the attached drawable, which is
     * null when no photo is shown.
     */
    fun setupSendButton() {
        send_comment.setOnClickListener(View.OnClickListener { v ->
            (context as ActivityBaseMenu).hideKeyboard(v)

            viewModelComments.postComment(comment_message_edit_text.text.toString(),attached_photo_image.drawable)
        })
    }

    /**
     * Clears the text and removes the photo, so the next comment starts empty.
     */
    fun hideAndReset(){
        visibility = View.GONE
        attached_photo_image.visibility = View.GONE
        comment_message_edit_text.text.clear()
        attached_photo_image.setImageDrawable(null)
    }

    /**
     * Focus is cleared before it is requested again, so the field gets focus again even if it
     * already had it. The cursor is then placed after the last character. setText also triggers
     * any added watcher, so the send button follows the new text.
     */
    fun showForEditing(textToEdit:String){
        visibility = View.VISIBLE
        comment_message_edit_text?.clearFocus()
        comment_message_edit_text?.requestFocus()
        comment_message_edit_text?.setText(textToEdit)
        comment_message_edit_text?.setSelection(textToEdit.length)
    }

    /**
     * Enables sending whatever the text holds, since a photo alone is enough to post. Setting
     * resource 0 first clears any drawable left from an earlier attachment.
     */
    fun setAttachedImage(uri:Uri?){
        var bitmap = ImageUtils.loadBitmap(uri)

        attached_photo_image.setImageResource(0)
        attached_photo_image.setImageBitmap(bitmap)
        attached_photo_image.visibility = View.VISIBLE

        send_comment.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_send))
        send_comment.isClickable = true
    }


    companion object {
        // Request codes passed to startActivityForResult
        private const val REQUEST_TAKE_PHOTO = 9999
        private const val REQUEST_GALLERY_PHOTO = 8888
    }
}
