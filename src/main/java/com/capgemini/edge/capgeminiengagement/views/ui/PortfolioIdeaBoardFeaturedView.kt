/*
 * Shows one featured portfolio idea as a card. The constructor inflates the layout and styles its
 * text and icons. setData then fills in the title, category and date, excerpt, counters, optional
 * feature mark and header image. setData also sends the card's clicks to the supplied callback and
 * subscribes to the shared comment and vote count streams, which update the counters while that
 * idea stays shown. These subscriptions gather in one CompositeDisposable that clearDisposables
 * empties.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import com.capgemini.edge.capgeminiengagement.api.UserInfo

import androidx.core.content.ContextCompat
import unnamed.CommentCounter
import unnamed.DateFormats
import com.capgemini.edge.capgeminiengage.databinding.PortfolioIdeaBoardBinding
import kotlin.Function1
import kotlin.Unit
import unnamed.UiUtils
import unnamed.VotesCounterEvent
import unnamed.LayerIcons
import com.bumptech.glide.request.RequestOptions

/**
 * Silences the lint warning about the missing standard inflation constructor: onClickListener has
 * no default value, so this view can only be built in code.
 */
@SuppressLint("ViewConstructor")
class PortfolioIdeaBoardFeaturedView constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
        private val onClickListener: Function1<Any, Unit>)
    : LinearLayout(context, attrs, defStyle) {

    private var idea: PortfolioIdea? = null
    /**
     * Assigned once in init and read only through getBinding, which asserts it is non-null.
     */
    private var binding : PortfolioIdeaBoardBinding? = null
    /**
     * Every setData call adds two subscriptions here, and only clearDisposables releases them.
     */
    private val disposables = CompositeDisposable()

    init {
        this.binding = PortfolioIdeaBoardBinding.inflate(LayoutInflater.from(context), this, true)
        this.orientation = VERTICAL
        setupViews()
    }

    private fun setupViews() {
        UiUtils(context).apply {
            applyBoldFont(getBinding().ideaDescTitle)
            applyRegularFont(getBinding().ideaDesc)
            applyRegularFont(getBinding().categoryAndDateInfo)
            applyBoldFont(getBinding().secondaryInfo)
            applyBoldFont(getBinding().voteUpIndicatorInfo)
            applyBoldFont(getBinding().commentIndicatorInfo)
        }
        getBinding().secondIndicatorIcon.setColorFilter(ContextCompat.getColor(context, R.color.text), PorterDuff.Mode.SRC_IN)
        getBinding().firstIndicatorIcon.setColorFilter(ContextCompat.getColor(context, R.color.text), PorterDuff.Mode.SRC_IN)
    }

    // Updates the comment counter whenever a count for the shown idea is published
    private fun observeCommentCount(ideaId: Int) {
        disposables.add(CommentCounter.getInstance().subscribe(Consumer { counterComment: CommentCounter.CommentCount ->
            val idea = idea
            // Both checks must pass. The captured ideaId must still match the shown idea, so a
            // subscription left from an earlier setData stays silent. The event's string id must
            // also match: for example, ideaId 42 needs contentId "42".
            if (idea != null && idea.id == ideaId && counterComment.contentId == ideaId.toString()) {
                getBinding().commentIndicatorInfo.text = counterComment.count.toString()
            }
        }))
    }

    // Updates the vote counter whenever a count for the shown idea is published
    private fun observeVoteCount(ideaId: Int) {
        disposables.add(VotesCounterEvent.getInstance().subscribe(Consumer { votesCounter: VotesCounterEvent.VotesCount ->
            val idea = idea
            // Uses the same filter as the comment counter: the shown idea and the event id must
            // both equal ideaId.
            if (idea != null && idea.id == ideaId && votesCounter.contentId == ideaId.toString()) {
                getBinding().voteUpIndicatorInfo.text = votesCounter.count.toString()
            }
        }))
    }

    private fun getBinding(): PortfolioIdeaBoardBinding = binding!!

    fun clearDisposables() = disposables.clear()

    private fun setIdeaMark(ideaMark: String?) {
        // A null or blank mark leaves the badge's visibility and text as they were.
        if (ideaMark.isNullOrBlank()) {
            return
        }
        getBinding().ideaMarkWithText.visibility = View.VISIBLE
        UiUtils(context).apply {
            val background = getBinding().ideaMarkWithText.background
            // The user's primary color is drawn over the badge background.
            background.setColorFilter(UserInfo.getInstance().primaryColorHex, PorterDuff.Mode.SRC_OVER)
            applyBoldFont(getBinding().ideaMarkWithText)
        }
        getBinding().ideaMarkWithText.text = ideaMark
    }

    fun setData(idea: PortfolioIdea) {
        this.idea = idea
        // Hides the loading container once data arrives.
        getBinding().progressContainer.visibility = View.GONE
        getBinding().ideaDescTitle.text = idea.title
        val dateText = DateFormats.format(idea.date)
        getBinding().categoryAndDateInfo.text = StringBuilder().apply {
            // The category name is followed directly by the formatted date. With no category, a
            // single space comes before the date.
            append(idea.category?.name ?: " ")
            append(dateText)
        }.toString()
        getBinding().ideaDesc.text = idea.excerpt
        getBinding().commentIndicatorInfo.text = idea.comments.toString()
        getBinding().voteUpIndicatorInfo.text = idea.votes.toString()
        setIdeaMark(idea.feature)
        idea.image?.let {
            getBinding().headerImage.scaleType = ImageView.ScaleType.CENTER_CROP
            // Glide loads the URL center-cropped and shows the placeholder until the image
            // arrives.
            Glide.with(context)
                    .load(it.url)
                    .apply(RequestOptions.centerCropTransform())
                    .placeholder(LayerIcons.photoPlaceholderIcon())
                    .into(getBinding().headerImage)
        }
        // The callback receives the clicked container view, not the idea.
        getBinding().ideaContainer.setOnClickListener(CallbackClickListener(onClickListener))
        observeCommentCount(idea.id)
        observeVoteCount(idea.id)
    }

}
