/*
 * Shows one idea post as a card with headline, category and date label, deadline progress, vote
 * and comment counts, an optional featured mark and an optional header image, and opens the idea
 * preview activity on tap. setData fills the views from the post, then subscribes to the shared
 * comment and vote counter streams, which update the counts for events whose contentId equals the
 * post's. The subscriptions are kept in a CompositeDisposable that clearSubscriptions disposes;
 * RxJava disposes anything added to it after that at once, so a later setData gets no live count
 * updates.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import io.reactivex.disposables.CompositeDisposable
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityIdeaPreview
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView
import androidx.core.content.ContextCompat
import unnamed.CommentCounter
import unnamed.LayerIcons
import unnamed.ResourceIds
import unnamed.SearchFormatter
import unnamed.UiUtils
import unnamed.VotesCounterEvent
import com.bumptech.glide.request.RequestOptions

class IdeaBoardFeaturedView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attr, defStyleAttr) {
    private var disposables = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_idea_board_feature, this, true)
        orientation = LinearLayout.VERTICAL
        applyStyles()
    }

    private fun applyStyles() {
        UiUtils(context).apply {
            applyBoldFont(findViewById(ResourceIds.idea_desc_title))
            applyLightFont(findViewById(ResourceIds.category_and_date_info))
            applyBoldFont(findViewById(ResourceIds.progress_left_days_info))
            applyBoldFont(findViewById(ResourceIds.vote_up_indicator_info))
            applyBoldFont(findViewById(ResourceIds.comment_indicator_info))
        }
        // SRC_IN tints both icons with the text colour while keeping their shapes.
        findViewById<ImageView>(ResourceIds.ic_vote).setColorFilter(ContextCompat.getColor(context, R.color.text), android.graphics.PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(ResourceIds.ic_comment).setColorFilter(ContextCompat.getColor(context, R.color.text), android.graphics.PorterDuff.Mode.SRC_IN)
    }

    /**
     * Events for other content are ignored; with a null idContent only events whose contentId is
     * also null match.
     */
    private fun observeCommentCount(idContent: String?) {
        disposables.add(CommentCounter.getInstance().subscribe { comment ->
            if (comment.contentId != idContent) return@subscribe
            findViewById<TextView>(ResourceIds.comment_indicator_info).apply {
                text = comment.count.toString()
            }
        })
    }

    private fun observeVoteCount(idContent: String?) {
        disposables.add(VotesCounterEvent.getInstance().subscribe {votes ->
            if (votes.contentId != idContent) return@subscribe
            findViewById<TextView>(ResourceIds.vote_up_indicator_info).apply {
                text = votes.count.toString()
            }
        })
    }

    /**
     * A non-blank label makes the mark visible, paints the UserInfo primary colour over its
     * background and sets the text; null or blank changes nothing.
     */
    private fun setIdeaMark(featured: String?) {
        if(!featured.isNullOrBlank()) {
            findViewById<Button>(ResourceIds.idea_mark_with_text).apply {
                visibility = View.VISIBLE
            }
            val uiUtils = UiUtils(context)
            findViewById<Button>(ResourceIds.idea_mark_with_text).background.setColorFilter(UserInfo.getInstance().primaryColorHex, PorterDuff.Mode.SRC_OVER)
            uiUtils.applyBoldFont(findViewById(ResourceIds.idea_mark_with_text))
            findViewById<Button>(ResourceIds.idea_mark_with_text).text = featured
        }
    }

    /**
     * Disposes both count subscriptions so their callbacks stop touching this view.
     */
    fun clearSubscriptions() {
        disposables.dispose()
    }

    fun setData(post: Post, idSettingCompany: String, idSettingGroup: String?) {
        // The progress percentage is worked out by SearchFormatter from the content's creation
        // time and the post's voting deadline.
        findViewById<RoundedProgressBarView>(ResourceIds.progress).setProgress(SearchFormatter.progressPercent(post.content?.createdAt, post.votingDeadline))
        findViewById<TextView>(ResourceIds.idea_desc_title).text = post.headline
        findViewById<TextView>(ResourceIds.category_and_date_info).text = SearchFormatter.formatLabel(post.idCategory, post.content?.createdAt)

        findViewById<TextView>(ResourceIds.comment_indicator_info).text = post.commentsCounter.toString()
        findViewById<TextView>(ResourceIds.vote_up_indicator_info).text = post.votesCounter.toString()
        setIdeaMark(post.featured)

        // Copied to a local so the null check smart-casts; the image URL is the API image base
        // followed by this id, and a null id keeps the header's current image.
        val idFile = post.idFile
        if (idFile != null) {
            val image = APIConnection.getInstance().imageURL + idFile
            findViewById<ImageView>(ResourceIds.header_image).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            Glide.with(context)
                    .load(image)
                    .apply(RequestOptions.centerCropTransform())
                    .placeholder(LayerIcons.photoPlaceholderIcon())
                    .into(findViewById<ImageView>(ResourceIds.header_image))
        }
        // createIntent takes the group id before the company id, the reverse of setData's
        // parameter order.
        findViewById<ContentCardView>(ResourceIds.card_view).setOnClickListener{
            context.startActivity(ActivityIdeaPreview.createIntent(context, post.idPost, idSettingGroup, idSettingCompany))
        }

        // Subscribed after the initial counts are written, so later events overwrite them.
        observeCommentCount(post.idContent)
        observeVoteCount(post.idContent)
    }
}
