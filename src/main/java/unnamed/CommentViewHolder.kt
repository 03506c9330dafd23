/*
 * Binds one comment or answer to a RecyclerView row: author label, formatted text, relative date,
 * avatar, an optional attached photo, a bottom bar with answer and like controls, and edit and
 * delete actions. bind() is the entry point and calls each helper in a fixed order; most helpers
 * set both the shown and the hidden state, because rows are reused for other comments. Edit and
 * delete do not change the row themselves; they forward to a CommentViewModel shared at activity
 * scope. Images come from the application's Volley ImageLoader, and boundPhotoUrl makes late photo
 * responses for an earlier binding be ignored.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.text.SpannableString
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
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityTeamMember
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Comment
import com.capgemini.edge.capgeminiengagement.api.TeamMember
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import com.capgemini.edge.capgeminiengagement.views.ui.CommentBottomBar

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date
import androidx.core.content.ContextCompat

class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once, when the holder is built, and reused on every bind.
     */
    private val userNameView: TextView = itemView.findViewById(R.id.user_name_label)
    private val userEmailView: TextView = itemView.findViewById(R.id.user_email_label)
    private val avatarView: CircleImageView = itemView.findViewById(R.id.element_avatar)
    private val contentTextView: TextView = itemView.findViewById(R.id.element_text)
    private val dateView: TextView = itemView.findViewById(R.id.date_text_view)
    private val bottomBar: CommentBottomBar = itemView.findViewById(R.id.comment_bottom_bar)
    private val attachedPhotoView: ImageView = itemView.findViewById(R.id.attached_photo_image)
    private val editDeleteLayout: LinearLayout = itemView.findViewById(R.id.edit_delete_layout)
    private val editTextView: TextView = itemView.findViewById(R.id.edit_text_view)
    private val deleteTextView: TextView = itemView.findViewById(R.id.delete_text_view)
    private val deleteView: LinearLayout = itemView.findViewById(R.id.delete_view)
    private val editView: LinearLayout = itemView.findViewById(R.id.edit_view)
    private val commentView: LinearLayout = itemView.findViewById(R.id.comment_view)
    private val avatarAndTitlesLayout: RelativeLayout = itemView.findViewById(R.id.avatar_and_titles_view)

    /**
     * The padding is read from the layout before any bind changes it, so applyAnswerPadding can
     * restore it after this row has shown an indented answer.
     */
    private val defaultPaddingLeft = commentView.paddingLeft
    private val defaultPaddingTop = commentView.paddingTop
    private val defaultPaddingRight = commentView.paddingRight
    private val defaultPaddingBottom = commentView.paddingBottom

    /**
     * This holds the photo id most recently passed to loadAttachedPhoto, or null if the comment
     * had none. The image callback compares against it.
     */
    private var boundPhotoUrl: String? = null

    /**
     * The lookup is lazy, so the cast to ActivityBaseMenu only runs the first time edit or delete
     * is used; any other context type throws a ClassCastException. Scoping to the activity gives
     * every holder in it the same view model instance.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(itemView.context as ActivityBaseMenu).get(CommentViewModel::class.java)
    }

    private val commentViewModel: CommentViewModel
        get() = viewModel

    /**
     * This runs on every bind. The explicit setTextColor calls come after the UiUtils styles, so
     * their colors win over any color the styles set.
     */
    private fun applyTextColors() {
        val context = itemView.context
        val uiUtils = UiUtils(context)
        uiUtils.styleTitle(userNameView)
        uiUtils.styleBody(userEmailView)
        uiUtils.styleBody(contentTextView)
        uiUtils.styleCaption(dateView)
        uiUtils.styleCaption(editTextView)
        uiUtils.styleCaption(deleteTextView)

        dateView.setTextColor(ContextCompat.getColor(itemView.context, R.color.textColorGrey))
        userNameView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
        userEmailView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
        contentTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
        editTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
        deleteTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.comment_delete_text_color))
    }

    /**
     * The suffix is appended to the attached photo's request URL and to the gallery URL, so both
     * use the same image address.
     */
    private val imageSizeSuffix = "_500_500"

    /**
     * This builds a one-item gallery list from the image base URL, the photo id and the suffix,
     * with an empty second argument, and opens it without a transition animation.
     */
    private fun openGallery(imageUrl: String?) {
        val galleryImages = ArrayList<GalleryImage>()
        val fullUrl = APIConnection.getInstance().imageURL + imageUrl + imageSizeSuffix
        galleryImages.add(GalleryImage(fullUrl, ""))
        val intent = Intent(itemView.context, ActivityCGGalleryImage::class.java)
        intent.putExtra("PARAMETER_IMAGES", galleryImages)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        itemView.context.startActivity(intent)
    }

    /**
     * The avatar and title area opens the team member screen only when the member has a non-empty
     * id. Otherwise clicks are disabled, which also covers a row whose previous binding had set a
     * listener.
     */
    private fun bindTeamMemberClick(teamMember: TeamMember?) {
        if (teamMember == null || (teamMember.idTeamMember == null) || teamMember.idTeamMember?.isEmpty()!!) {
            avatarAndTitlesLayout.isClickable = false
        } else {
            avatarAndTitlesLayout.setOnClickListener {
                val intent = Intent(itemView.context, ActivityTeamMember::class.java)
                intent.putExtra("PARAMETER_TEAMMEMBER", TeamMemberCustom.fromTeamMember(teamMember))
                itemView.context.startActivity(intent)
            }
        }
    }

    /**
     * There are three cases. The logged-in user's own comment shows the "you" string and hides the
     * email. A blank or missing team member name shows the user's email on one ellipsized line.
     * Otherwise the name wraps across lines and the email appears below it.
     */
    private fun bindAuthorName(idUser: String?, comment: Comment) {
        val user = comment.user
        if (idUser == user?.idUser) {
            userNameView.text = itemView.context.getString(R.string.you)
            userNameView.visibility = View.VISIBLE
            userEmailView.visibility = View.GONE
        } else {
            val name = comment.teamMember?.name
            if (name.isNullOrBlank()) {
                userNameView.text = user?.email
                userNameView.visibility = View.VISIBLE
                userNameView.setSingleLine(true)
                userNameView.ellipsize = TextUtils.TruncateAt.END
                userEmailView.visibility = View.GONE
            } else {
                userNameView.visibility = View.VISIBLE
                userNameView.ellipsize = null
                userNameView.text = comment.teamMember?.name
                userNameView.setSingleLine(false)
                userEmailView.text = comment.teamMember?.email
                userEmailView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * For a null date, this returns without touching dateView.
     */
    private fun bindDate(date: Date?) {
        if (date == null) {
            return
        }

        val string = UiUtils(itemView.context).formatRelativeTime(date)
        val spannableString = SpannableString(string)
        dateView.text = spannableString
    }

    /**
     * A null parentId marks a top-level comment, so EDIT_COMMENT is used; any parent makes it
     * EDIT_ANSWER. Delete asks for confirmation first, and only the positive button calls
     * deleteComment with both ids.
     */
    private fun bindEditDeleteClicks(commentId: String?, parentId: String?, commentText: String?) {
        editView.setOnClickListener {
            if (parentId == null) {
                commentViewModel.setMode(CommentAnswerType.EDIT_COMMENT, commentId, commentText)
            } else {
                commentViewModel.setMode(CommentAnswerType.EDIT_ANSWER, commentId, commentText)
            }
        }

        deleteView.setOnClickListener {
            AlertDialog.Builder(itemView.context)
                    .setMessage(R.string.comment_are_you_sure_to_delete_comment)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        commentViewModel.deleteComment(commentId, parentId)
                    }
                    .setNegativeButton(R.string.no) { _, _ -> }
                    .create()
                    .show()
        }
    }

    /**
     * The logged-in user id is read once and used for both the edit/delete check and the author
     * label.
     */
    fun bind(comment: Comment) {
        val idUser = UserInfo.getInstance().user.idUser
        applyTextColors()
        bindEditDelete(idUser, comment.user?.idUser, comment.idContentComment, comment.idContentCommentParent, comment.commentText, comment.canBeDeleted)
        bindAuthorName(idUser, comment)
        bindText(comment.commentText)
        setUserAvatar(comment.teamMember?.idPicture)
        // An edited comment shows its update time and falls back to the creation time otherwise.
        bindDate(comment.updatedAt ?: comment.createdAt)
        bindBottomBar(comment.idContentComment, comment.idContentSelf, comment.commentAnswerList, comment.userContentReactionList)
        loadAttachedPhoto(comment.idFile)
        applyAnswerPadding(comment)
        bindTeamMemberClick(comment.teamMember)
    }

    /**
     * A non-null answer list, even an empty one, marks a top-level comment, which gets the
     * layout's original padding. A null list marks an answer, indented by 20dp on the left and
     * 10dp at the top and bottom, with no right padding.
     */
    private fun applyAnswerPadding(comment: Comment) {
        if (comment.commentAnswerList != null) {
            commentView.setPadding(defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom)
            return
        }
        commentView.setPadding(UiUtils.dpToPx(itemView.context, 20), UiUtils.dpToPx(itemView.context, 10), 0, UiUtils.dpToPx(itemView.context, 10))
    }

    /**
     * The bar appears only when both the answer list and the comment id are present, so answers,
     * whose list is null, never show it. The answer button is keyed by commentId, while the likes
     * use idCommentSelf together with the reactions.
     */
    fun bindBottomBar(commentId: String?, idCommentSelf: String?, answerList: ArrayList<Comment>?, reactionsList: ArrayList<UserContentReaction>?) {
        if (answerList == null || commentId == null) {
            bottomBar.setVisibility(View.GONE)
        } else {
            bottomBar.setVisibility(View.VISIBLE)
            bottomBar.setClickOnAnswerButton(commentId)
            bottomBar.setLikesButton(reactionsList, idCommentSelf)
        }
    }

    fun bindText(commentText: String) {
        contentTextView.text = TextFormatter.formatText(commentText)
    }

    /**
     * The controls appear only when the comment is deletable and its author id equals the
     * logged-in id. The click listeners are reattached on each bind so they carry this comment's
     * ids.
     */
    fun bindEditDelete(idUserLogged: String?, idUser: String?, commentId: String?, parentId: String?, commentText: String?, canBeDeleted: Boolean) {
        if (canBeDeleted && idUserLogged == idUser) {
            editDeleteLayout.visibility = View.VISIBLE
            bindEditDeleteClicks(commentId, parentId, commentText)
        } else {
            editDeleteLayout.visibility = View.GONE
        }
    }

    /**
     * The placeholder is set first, so a reused row never shows the previous avatar while the new
     * one loads. Volley can answer immediately with a null bitmap on a cache miss; that response
     * is skipped and the placeholder stays. Errors are only logged.
     */
    private fun setUserAvatar(pictureURL: String?) {
        avatarView.setImageDrawable(LayerIcons.avatarManIcon())

        APIApplication.getInstance().imageLoader.get(APIConnection.getInstance().imageURL + pictureURL,
                object : ImageLoader.ImageListener {

                    override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
                        if (response.bitmap == null) {
                            return
                        }

                        avatarView.setImageBitmap(response.bitmap)
                    }

                    override fun onErrorResponse(error: VolleyError) {
                        Logger.logError("HolderComment: setUserAvatar(), onErrorResponse ", error)
                    }
                })
    }

    fun loadAttachedPhoto(imageUrl: String?) {
        // No file id hides the photo; otherwise it stays hidden until a bitmap arrives.
        boundPhotoUrl = imageUrl
        if (imageUrl == null) {
            attachedPhotoView.visibility = View.GONE
            return
        }
        // The photo is hidden and its drawable and click listener are cleared before the request,
        // so a reused row shows nothing from the last comment until the new bitmap arrives.
        attachedPhotoView.visibility = View.GONE
        attachedPhotoView.setImageDrawable(null)
        attachedPhotoView.setOnClickListener(null)

        APIApplication.getInstance().imageLoader.get(APIConnection.getInstance().imageURL + imageUrl + imageSizeSuffix,
                object : ImageLoader.ImageListener {

                    override fun onResponse(response: ImageLoader.ImageContainer?, isImmediate: Boolean) {
                        // Suppose the holder is bound to photo "A" and then rebound to "B" before
                        // A loads. When A's response arrives, "A" no longer equals boundPhotoUrl,
                        // so it is dropped. Rebinding to a comment with no photo drops it too.
                        if (response != null && response.bitmap != null && imageUrl == boundPhotoUrl) {
                            attachedPhotoView.visibility = View.VISIBLE
                            attachedPhotoView.setImageBitmap(response.bitmap)
                            attachedPhotoView.setOnClickListener { openGallery(imageUrl) }
                        }
                    }

                    override fun onErrorResponse(error: VolleyError?) {
                        // On failure, the photo stays hidden and only a log line is written.
                        Logger.log("Error loading image " + imageUrl)
                    }
                })
    }
}
