/*
 * Shows the answer and like controls under one portfolio comment and sends their taps to the
 * shared CommentsViewModel. Inflation applies the user's secondary color and a medium font to both
 * labels. setClickOnAnswerButton opens a new-answer edit for the given comment, and
 * hideAnswerButton hides that button. setLikesButton takes the like state and count from the
 * caller and draws the button. A tap then sends a like request, and only on success does it flip
 * the local state, redraw and post an EventBus update.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.PortfolioComment
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import kotlinx.android.synthetic.main.view_comment_bottom_bar.view.*
import unnamed.UiUtils
import androidx.core.content.ContextCompat
import unnamed.CommentAnswerType
import unnamed.EventBus
import androidx.core.graphics.drawable.DrawableCompat
import unnamed.CommentsViewModel

class PortfolioCommentBottomBar : LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Kotlin runs initializers in declaration order, so this runs before the properties below are
     * set. Anything inflateLayout calls must not read viewModelComments or the like fields.
     */
    init {
        inflateLayout()
    }

    /**
     * The view's context must be an ActivityBaseMenu, so every view on the same screen gets the
     * same CommentsViewModel.
     */
    private val viewModelComments:CommentsViewModel by lazy{
        ViewModelProviders.of(context as ActivityBaseMenu).get(CommentsViewModel::class.java)
    }

    fun inflateLayout() {
        View.inflate(context, R.layout.view_comment_bottom_bar, this)
        applyCommentColors()

    }

    private fun applyCommentColors() {
        val btnStyler = UiUtils(context)
        answer_text_view.setTextColor(UserInfo.getInstance().secondaryColor.color)
        like_count_text_view.setTextColor(UserInfo.getInstance().secondaryColor.color)
        btnStyler.applyMediumFont(answer_text_view)
        btnStyler.applyMediumFont(like_count_text_view)
    }

    /**
     * These are filled by setLikesButton. enableLike blocks further taps while a like request is
     * still pending.
     */
    var likedByUser: Boolean = false
    var likesCounter: Int = 0
    var enableLike: Boolean = true

    /**
     * A count of zero or less always shows the plain like label, even if likedByUser is set. For
     * example, likedByUser true with likesCounter 3 shows the unlike icon with "3", and false with
     * 3 shows the like icon with "3".
     */
    private fun updateLikeButton(){
        if (likesCounter <= 0) {
            like_icon_image_view.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_comment_like_icon))
            setIconPrimaryColor(like_icon_image_view)
            like_count_text_view.text = CGApplication.getAppContext().getString(R.string.comment_like)
        } else if (likedByUser) {
            like_count_text_view.text = CGApplication.getAppContext().getString(R.string.comment_unlike_text_with_number, likesCounter)

            like_count_text_view.setTextColor(UserInfo.getInstance().secondaryColor.color)
            like_icon_image_view.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_comment_unlike_icon))
            setIconPrimaryColor(like_icon_image_view)

        } else {
            like_icon_image_view.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_comment_like_icon))
            like_count_text_view.text = CGApplication.getAppContext().getString(R.string.comment_like_text_with_number, likesCounter)
            setIconPrimaryColor(like_icon_image_view)

        }
    }

    /**
     * Tints whatever drawable the view holds at call time, so call it after setImageDrawable. The
     * tint is always the user's secondary color.
     */
    private fun setIconPrimaryColor(imageVIew: ImageView){
        val drawable = DrawableCompat.wrap(imageVIew.drawable)
        DrawableCompat.setTint(drawable, UserInfo.getInstance().getSecondaryColor().getColor())
    }

    /**
     * Each tap starts a NEW_ANSWER edit for this comment with no existing answer.
     */
    fun setClickOnAnswerButton(comment: PortfolioComment){
        answer_view.setOnClickListener {
            viewModelComments.beginEdit(CommentAnswerType.NEW_ANSWER,comment,null)
        }
        setIconPrimaryColor(answer_view.answer_icon_image_view)

    }

    fun hideAnswerButton(){
        answer_view.visibility = View.INVISIBLE
    }

    /**
     * Call this once per bound comment; it replaces any earlier listener. commentId stays captured
     * in the listener, while the like state is read from the fields at each tap.
     */
    fun setLikesButton(likedByUser : Boolean,commentId :Int,likesCount : Int){
        this.likesCounter = likesCount
        this.likedByUser =likedByUser
        like_view.setOnClickListener {
            if (enableLike) {
                enableLike = false
                // Sends the state from before the flip, so the view model knows whether this tap
                // likes or unlikes.
                viewModelComments.likeComment(commentId,this.likedByUser).subscribe{str, throwable ->
                    // Flip the local like state and counter once the request has succeeded
                    enableLike = true
                    // On failure the button is enabled again, but the state and counter stay as
                    // they were.
                    if (throwable != null) return@subscribe
                    this.likedByUser = !this.likedByUser
                    if (this.likedByUser) {
                        likesCounter++
                    }else {
                        likesCounter--
                    }
                    updateLikeButton()
                    EventBus.getDefault().notifyUpdate()


                }
            }
        }
        updateLikeButton()

    }
}
