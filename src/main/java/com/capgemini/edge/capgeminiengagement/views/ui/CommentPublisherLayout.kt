/*
 * Comment composer with a text field, an attached-photo preview, gallery and camera buttons and a
 * send button. Both picker buttons start activities for result on the hosting Activity, with codes
 * 8888 and RESULT_CAMERA. The host must handle those results and pass the image back through
 * setAttachedImage. The camera path stores the capture URI in the activity-scoped
 * CommentViewModel, which also receives the posted text and drawable. initView does not wire
 * sending or the text watcher, so the owner must call setupSendButton and addTextWatcher itself.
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
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import java.io.IOException
import kotlinx.android.synthetic.main.view_comment_publisher.view.*
import unnamed.CameraCropHelper
import unnamed.CommentViewModel
import unnamed.ImageUtils
import unnamed.Logger
import unnamed.UiUtils

class CommentPublisherLayout : LinearLayout {
    /**
     * The view model instance for the activity.
     */
    private val viewModelComments by lazy {
        // The cast requires an ActivityBaseMenu host. Scoping to that activity makes this the same
        // view model instance other views in it use, such as the comment bottom bar.
        ViewModelProviders.of(context as ActivityBaseMenu).get(CommentViewModel::class.java)
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun initView() {
        // The layout is attached to this view, so the synthetic view references used by the setup
        // calls below resolve only after this line.
        View.inflate(context, R.layout.view_comment_publisher, this); // injects layout
        setupEditText()
        setupGalleryButton()
        setupCameraButton()
    }

    private fun setupEditText() {
        val uiUtils = UiUtils(context)
        comment_message_edit_text.setTextColor(ContextCompat.getColor(context,R.color.colorPrimaryDark))
        // applies regular font to comment message input
        uiUtils.applyRegularFont(comment_message_edit_text)
    }

    private fun setupGalleryButton() {
        add_image_icon.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            // Any app that provides images can answer. The result goes to the host activity's
            // onActivityResult with code 8888, not to this view.
            intent.action = Intent.ACTION_GET_CONTENT
            (context as Activity).startActivityForResult(Intent.createChooser(intent, "Select Picture"), 8888)
        }
    }

    private fun setupCameraButton() {
        make_photo_icon.setOnClickListener {
            // Without a camera the click does nothing and shows no feedback.
            if (!CameraCropHelper.isCameraAvailable(context as Activity)) {
                // TODO: message?
                return@setOnClickListener
            }
            launchCameraIntent()
        }
    }

    fun setupSendButton() {
        send_comment.setOnClickListener {
            (context as ActivityBaseMenu).prepareCommentSend()
            // prepareCommentSend runs first. The attached drawable is null when no photo is
            // attached, so a text-only comment posts with no image.
            viewModelComments.postComment(comment_message_edit_text.text.toString(), attached_photo_image.drawable)
        }
    }

    fun editComment(textToEdit: String) {
        visibility = View.VISIBLE

        comment_message_edit_text?.clearFocus()
        comment_message_edit_text?.requestFocus()

        comment_message_edit_text?.setText(textToEdit)

        // Puts the cursor at the end of the loaded text.
        comment_message_edit_text?.setSelection(textToEdit.length)
    }

    fun addTextWatcher(){
        comment_message_edit_text.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
                // Send is disabled only when the text is blank and no photo is attached. For
                // example, blank text with a photo keeps send enabled.
                if(editable == null || editable.isBlank()){
                    if(attached_photo_image.drawable == null){
                        send_comment.setImageDrawable(CGApplication.getAppContext().getDrawable(R.drawable.ic_send_off))
                        send_comment.isClickable = false
                        return
                    }
                }

                // change icon to color option
                send_comment.setImageDrawable(CGApplication.getAppContext().getDrawable(R.drawable.ic_send))
                send_comment.isClickable = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    fun setAttachedImage(uri: Uri?) {
        val bitmap = ImageUtils.loadBitmap(uri)

        // Clears any previous resource image before the new bitmap is set.
        attached_photo_image.setImageResource(0)
        attached_photo_image.setImageBitmap(bitmap)
        attached_photo_image.visibility = View.VISIBLE

        send_comment.setImageDrawable(CGApplication.getAppContext().getDrawable(R.drawable.ic_send))
        // An attached image enables send even when the text is empty.
        send_comment.isClickable = true
    }

    fun clearEditFocus() {
        comment_message_edit_text?.clearFocus()
    }

    fun reset() {
        // Hides the whole composer and the preview, empties the text and drops the drawable, so
        // the next post has no attachment.
        visibility = View.GONE
        attached_photo_image.visibility = View.GONE
        comment_message_edit_text.text.clear()
        attached_photo_image.setImageDrawable(null)
    }

    companion object {
        /**
         * Request code for camera capture. The gallery uses 8888 instead.
         */
        const val RESULT_CAMERA = 9999
    }

    private fun launchCameraIntent() {
        val activity = context as Activity
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app handles image capture, the method returns silently.
        if (intent.resolveActivity(activity.packageManager) == null) {
            // TODO: message?
            return
        }

        val imageFile = try {
            ImageUtils.createImageFile(activity)
        } catch (e: IOException) {
            Logger.error("createImageFile error ", e)
            return
        }
        // A null file also aborts the launch without feedback.
        if (imageFile == null) {
            return
        }

        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared in the manifest, or this call throws.
        val photoURI = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", imageFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

        // The URI is saved before launching because a capture written to EXTRA_OUTPUT may return
        // no data in the result Intent. The host then reads the image location from the view
        // model.
        viewModelComments.attachmentUri = photoURI
        activity.startActivityForResult(intent, RESULT_CAMERA)
    }
}
