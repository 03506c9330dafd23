package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProviders
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.capgemini.edge.capgeminiengagement.helpers.EngagementAction
import kotlinx.android.synthetic.main.view_comment_bottom_bar.view.*
import unnamed.CommentAnswerType
import unnamed.CommentViewModel
import unnamed.UiUtils

/**
 * The hosting context must be an ActivityBaseMenu. The view model is resolved from it on first
 * click, and a cast failure happens only then.
 */
class CommentBottomBar : LinearLayout {

    //region PROPERTIES
    /**
     * The view model instance for the activity.
     */
    private val viewModelComments by lazy {
        // Scoped to the activity, so all bars in it share one CommentViewModel.
        ViewModelProviders.of(context as ActivityBaseMenu).get(CommentViewModel::class.java)
    }
    //endregion

    //region CONSTRUCTORS
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }
    //endregion

    //region PUBLIC METHODS
    fun initView() {
        View.inflate(context, R.layout.view_comment_bottom_bar, this) // injects layout
        initTextColors()
    }
    //endregion

    //region PRIVATE METHODS
    private fun setIconPrimaryColor(view: ImageView) {
        val wrappedDrawable = DrawableCompat.wrap(view.drawable)
        // Tints the wrapped drawable and does not set it back on the view.
        DrawableCompat.setTint(wrappedDrawable, UserInfo.getInstance().secondaryColor.color)
    }

    /**
     * Renders text color with the user's secondary color
     */
    private fun initTextColors() {
        val uiUtils = UiUtils(context)
        answer_text_view.setTextColor(UserInfo.getInstance().secondaryColor.color)
        like_count_text_view.setTextColor(UserInfo.getInstance().secondaryColor.color)

        // applies medium font to the answer and like labels
        uiUtils.applyMediumFont(answer_text_view)
        uiUtils.applyMediumFont(like_count_text_view)
    }

    fun setClickOnAnswerButton(idComment: String?){
        answer_view.setOnClickListener {
            viewModelComments.setMode(CommentAnswerType.NEW_ANSWER, idComment, null)
        }
        setIconPrimaryColor(answer_view.answer_icon_image_view)
    }

    /**
     * A null list leaves the like views untouched and no click listener is set.
     */
    fun setLikesButton(commentParent: ArrayList<UserContentReaction>?, idComment: String?){
        if(commentParent == null) return

        like_icon_image_view.setImageDrawable(CGApplication.getAppContext().getDrawable(R.drawable.ic_comment_like_icon))
        setIconPrimaryColor(like_icon_image_view)
        // The default click adds a like. The loop below replaces it with remove when the current
        // user has reacted.
        like_view.setOnClickListener {
            viewModelComments.toggleLike(idComment)
        }

        // likesArray holds only LIKE reactions, and the counts and the user check below use it.
        val stringEnum = EngagementAction.LIKE.toString()
        val likesArray = ArrayList<UserContentReaction>()
        for(reaction: UserContentReaction in commentParent){
            if(reaction.type == stringEnum){
                likesArray.add(reaction)
            }
        }

        // No likes show the plain like label with no number.
        if(likesArray.size <= 0) {
            like_count_text_view.text = CGApplication.getAppContext().getString(R.string.comment_like)
            return
        }

        // The first like by the current user switches the bar to the unlike state and returns
        // early. For example, 3 likes including one by the user gives the unlike text with 3.
        for(reaction: UserContentReaction in likesArray){
            if(reaction.idUser == UserInfo.getInstance().user.idUser){
                // achou o like
                like_count_text_view.text = CGApplication.getAppContext().getString(R.string.comment_unlike_text_with_number, likesArray.size)
                like_count_text_view.setTextColor(UserInfo.getInstance().secondaryColor.color)

                like_icon_image_view.setImageDrawable(CGApplication.getAppContext().getDrawable(R.drawable.ic_comment_unlike_icon))
                setIconPrimaryColor(like_icon_image_view)
                like_view.setOnClickListener {
                    viewModelComments.removeLike(idComment)
                }
                return
            }
        }
        like_count_text_view.text = CGApplication.getAppContext().getString(R.string.comment_like_text_with_number, likesArray.size)
    }
    //endregion
}
