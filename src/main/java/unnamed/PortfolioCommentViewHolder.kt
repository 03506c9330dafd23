/*
 * Binds one portfolio comment into a list row with author, HTML content, avatar, date, an answer
 * and like bar, one attached photo and an indent for comments that have replies. bind sets each of
 * these in turn, and most steps reset their views first because the holder is reused for other
 * comments. Avatar and photo come from the application's Volley ImageLoader. The photo callback is
 * matched against boundPhotoId, so a late response for an earlier comment is not shown. Tapping a
 * shown photo opens the gallery screen with that image.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityCGGalleryImage
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.PortfolioComment
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import com.capgemini.edge.capgeminiengagement.views.ui.PortfolioCommentBottomBar
import de.hdodenhof.circleimageview.CircleImageView
import androidx.core.content.ContextCompat
import org.apache.commons.lang3.StringUtils

class PortfolioCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val userNameView: TextView = itemView.findViewById(R.id.user_name_label)
    private val userEmailView: TextView = itemView.findViewById(R.id.user_email_label)
    private val avatarView: CircleImageView = itemView.findViewById(R.id.element_avatar)
    private val contentView: TextView = itemView.findViewById(R.id.element_text)
    private val dateView: TextView = itemView.findViewById(R.id.date_text_view)
    private val bottomBar: PortfolioCommentBottomBar = itemView.findViewById(R.id.comment_bottom_bar)
    private val attachedPhotoView: ImageView = itemView.findViewById(R.id.attached_photo_image)
    private val editDeleteLayout: LinearLayout = itemView.findViewById(R.id.edit_delete_layout)
    private val editTextView: TextView = itemView.findViewById(R.id.edit_text_view)
    private val deleteTextView: TextView = itemView.findViewById(R.id.delete_text_view)
    private val deleteLayout: LinearLayout = itemView.findViewById(R.id.delete_view)
    private val editLayout: LinearLayout = itemView.findViewById(R.id.edit_view)
    private val commentLayout: LinearLayout = itemView.findViewById(R.id.comment_view)
    private val avatarAndTitlesLayout: RelativeLayout = itemView.findViewById(R.id.avatar_and_titles_view)
    private val viewModel: CommentsViewModel by lazy {ViewModelProviders.of(itemView.context as ActivityBaseMenu).get(CommentsViewModel::class.java)}
    /**
     * Put after the photo id when building the image URL, both for the row's thumbnail and for the
     * gallery screen.
     */
    private val imageSuffix: String = "_500_500"

    /**
     * Read from the layout when the holder is created, before any bind changes the padding, so
     * applyReplyIndent can restore it for comments without replies.
     */
    private val defaultPaddingLeft = commentLayout.paddingLeft
    private val defaultPaddingTop = commentLayout.paddingTop
    private val defaultPaddingRight = commentLayout.paddingRight
    private val defaultPaddingBottom = commentLayout.paddingBottom

    /**
     * Id of the photo this row currently shows or waits for, or null when the comment has none;
     * callbacks for any other id are dropped.
     */
    private var boundPhotoId: Int? = null

    fun bind(comment: PortfolioComment) {
        // The signed-in user's email, compared with the author's email to decide whether the name
        // shows as "you".
        val email = UserInfo.getInstance().user.email
        applyTextColors()
        // The edit and delete controls are hidden at every bind.
        editDeleteLayout.visibility = View.GONE
        setAuthorName(email, comment)
        setContent(comment.content)
        loadAvatar(comment.author?.avatar)
        setDate(DateFormats.format(comment.date))
        setupBottomBar(comment)
        // Only the first gallery entry is shown; an empty gallery gives null, which hides the
        // photo.
        loadAttachedImage(comment.gallery.firstOrNull()?.id)
        applyReplyIndent(comment)
    }

    fun loadAttachedImage(id: Int?) {
        // The photo is hidden and the new id recorded before the request starts, so a request made
        // for an earlier comment that finishes later sees a different boundPhotoId and is ignored.
        attachedPhotoView.visibility = View.GONE
        boundPhotoId = id
        if (id == null) {
            attachedPhotoView.visibility = View.GONE
            return
        }
        val imageLoader: ImageLoader = APIApplication.getInstance().imageLoader
        // The URL is imageURL, then the id, then the suffix; id 42 gives imageURL + "42_500_500".
        // Volley may call back at once with a cached image.
        imageLoader.get(APIConnection.getInstance().imageURL + id + imageSuffix, ImageLoadCallback(id))

    }

    fun setupBottomBar(comment: PortfolioComment) {
        bottomBar.visibility = View.VISIBLE
        // Only top-level comments, those with no parentId, get an answer button; replies hide it.
        if (comment.parentId == null) {
            bottomBar.setClickOnAnswerButton(comment)
        } else {
            bottomBar.hideAnswerButton()
        }
        // comment.id must be non-null here, or the !! throws a NullPointerException.
        bottomBar.setLikesButton(comment.userLiked, comment.id!!, comment.likes)
    }

    fun setContent(commentText: String) {
        // The text is unescaped first and then parsed as HTML, so escaped markup in the stored
        // comment renders as formatting.
        contentView.text = UiUtils.fromHtml(HtmlUtils.unescape(commentText))
    }

    private fun applyTextColors() {
        val ui=UiUtils(itemView.context)
        ui.applyBoldFont(userNameView)
        ui.applyRegularFont(userEmailView)
        ui.applyRegularFont(contentView)
        ui.applyLightFont(dateView)
        ui.applyLightFont(editTextView)
        ui.applyLightFont(deleteTextView)
        dateView.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorGrey))
        userNameView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
        userEmailView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
        contentView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
        editTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
        deleteTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.comment_delete_text_color))
    }

    /**
     * Builds a one-image list from the same URL as the thumbnail, with an empty second value, and
     * passes it under PARAMETER_IMAGES to the gallery activity, opened without an animation.
     */
    private fun showGalleryImage(id: Int) {
        val galleryImages = ArrayList<GalleryImage>()
        val bigURL = APIConnection.getInstance().imageURL + id + imageSuffix
        galleryImages.add(GalleryImage(bigURL, ""))
        val intent = Intent(itemView.context, ActivityCGGalleryImage::class.java)
        intent.putExtra("PARAMETER_IMAGES", galleryImages)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        itemView.context.startActivity(intent)
    }

    private fun setAuthorName(email: String?, comment: PortfolioComment) {
        // Three cases: the user's own comment shows "you" and hides the email; an author with a
        // non-blank name shows that name on several lines plus the email; any other author shows
        // only the email. When both emails are null, including a null author, this first case is
        // taken.
        if (email == comment.author?.email) {
            userNameView.text = itemView.context.getString(R.string.you)
            userNameView.visibility = View.VISIBLE
            userEmailView.visibility = View.GONE
        } else if (comment.author != null && comment.author?.name != null && !StringUtils.isBlank(comment.author?.name!!)) {
            userNameView.visibility = View.VISIBLE
            userNameView.ellipsize = null
            userNameView.text = comment.author?.name
            userNameView.isSingleLine = false
            userEmailView.text = comment.author?.email
            userEmailView.visibility = View.VISIBLE
        } else {
            userNameView.visibility = View.GONE
            userNameView.isSingleLine = true
            userNameView.ellipsize = TextUtils.TruncateAt.END
            userEmailView.text = comment.author?.email
            userEmailView.visibility = View.VISIBLE
        }
    }
    private fun setDate(date: String?) {
        // A null date returns without touching dateView, so the view keeps whatever text it
        // already had.
        if (date == null) {
            return
        }
        dateView.text = date
    }

    // Comments that have replies get extra padding
    private fun applyReplyIndent(comment: PortfolioComment) {
        // Comments without replies get the layout's padding back, as the holder may be recycled.
        if (comment.replies.isEmpty()) {
            commentLayout.setPadding(defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom)
            return
        }

        // Comments with replies get 20dp on the left, 10dp at top and bottom and none on the
        // right.
        val commentPaddingLeft = UiUtils.dpToPx(itemView.context, 20)
        val commentPaddingTop = UiUtils.dpToPx(itemView.context, 10)
        commentLayout.setPadding(commentPaddingLeft, commentPaddingTop, 0, UiUtils.dpToPx(itemView.context, 10))
    }

    private fun loadAvatar(url: String?) {

        // The placeholder is set first, so a null url, or a bind still waiting for its avatar,
        // shows the default icon.
        avatarView.setImageDrawable(LayerIcons.avatarManIcon())
        if (url == null) {
            return
        }
        val application = APIApplication.getInstance()
        val imageLoader = application.imageLoader
        imageLoader.get(url, object : ImageLoader.ImageListener {
            override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                val bitmap = response.bitmap
                // Volley can answer at once with no bitmap while the download is still running;
                // the bitmap then arrives in a later call.
                if (bitmap == null) {
                    return
                }
                avatarView.setImageBitmap(bitmap)
            }

            override fun onErrorResponse(error: VolleyError) {
                Logger.logError("HolderComment: setUserAvatar(), onErrorResponse ", error)
            }
        })
    }

    /**
     * Carries the requested photo id so that its response can be checked against boundPhotoId and
     * the click can open that same photo.
     */
    inner class ImageLoadCallback(private val photoId: Int) : ImageLoader.ImageListener {

        private inner class GalleryClickListener : View.OnClickListener {

            override fun onClick(v: View) {
                showGalleryImage(photoId)
            }
        }

        override fun onResponse(response: ImageLoader.ImageContainer?, isImmediate: Boolean) {

            // Drops empty responses, such as Volley's immediate call before the download ends, and
            // responses for a photo this row no longer shows.
            if (response == null || response.bitmap == null || photoId != boundPhotoId) {
                return
            }
            attachedPhotoView.visibility = View.VISIBLE
            attachedPhotoView.setImageBitmap(response.bitmap)
            attachedPhotoView.setOnClickListener(GalleryClickListener())
        }

        override fun onErrorResponse(error: VolleyError) {
            // On error only a message is logged, and the photo stays hidden as loadAttachedImage
            // left it.
            Logger.logError("Error loading image " + photoId)
        }
    }

}
