/*
 * Binds one quiz leaderboard row with the name, points, picture and position number. For positions
 * 1 to 3 it loads a badge asynchronously that replaces the number, and the current user's row gets
 * bold black text, the accent background and its own badges. Holders are recycled, so bind first
 * undoes the previous row: it disposes the pending badge request, removes badge views, and
 * restores the text colour, background and container visibility captured at construction. context
 * is set by bind and read by the badge callback.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Badge
import com.capgemini.edge.capgeminiengagement.api.QuizLeader
import com.capgemini.edge.capgeminiengagement.api.repository.BadgeRepository
import com.capgemini.edge.capgeminiengagement.views.content.BadgeView
import com.capgemini.edge.capgeminiengagement.views.content.BadgesScrollableView
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView
import androidx.core.content.ContextCompat

class LeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Assigned at the start of bind. The badge callback reads it, so showBadge must run only after
     * bind has set it.
     */
    lateinit var context: Context
    private val quizFirstCode = "QUIZ_FIRST"
    private val quizSecondCode = "QUIZ_SECOND"
    private val quizThirdCode = "QUIZ_THIRD"
    private var badgeDisposable: Disposable? = null
    /**
     * These defaults are read from the freshly inflated row before any bind changes it, so they
     * hold the layout's own values.
     */
    private val defaultNameTextColors = itemView.findViewById<TextView>(ResourceIds.nameTextView).textColors
    /**
     * The background is kept as a constant state so that each bind gets a fresh drawable from
     * newDrawable. When there is no background, the reset sets none.
     */
    private val defaultBackgroundState = itemView.background?.constantState
    private val defaultBadgeContainerVisibility = itemView.findViewById<BadgesScrollableView>(ResourceIds.badgeContainer).visibility

    /**
     * The returned subscription is kept so that rebinding the holder disposes of a pending
     * result.
     */
    @SuppressLint("CheckResult")
    private fun showBadge(badgeCode: String) {
        run {
            // The lookup runs on the io scheduler and the result arrives on the main thread. The
            // subscription is kept so that bind can dispose of it.
            badgeDisposable = BadgeRepository().getBadgeByCode(badgeCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object: BiConsumer<Badge?, Throwable?> {

                        // An error or a null badge is ignored, so the position number stays
                        // visible.
                        override fun accept(loadedBadge: Badge?, error: Throwable?) {
                            if (error == null && loadedBadge != null) {

                                val number = itemView.findViewById<AppCompatTextView>(ResourceIds.numberIndicatorTextView)

                                // The number is hidden and the badge view is added to the same
                                // indicator layout, so it takes the number's place.
                                number.visibility = View.GONE
                                val badge = BadgeView(context, loadedBadge)
                                itemView.findViewById<LinearLayout>(ResourceIds.numberIndicatorLayout).addView(badge)
                            }
                        }

                    })
        }
    }

    private fun loadImage(imageView: ContentImageView, idPicture: String) {
        // When the image fails to load, an avatar placeholder is shown; a successful load needs no
        // further step.
        imageView.setOnEventListener(object: ContentImageView.ContentImageLoadListener {

            override fun onImageLoadFailed() {
                imageView.showAvatarPlaceholder()
            }

            override fun onImageLoaded() {

            }

        })

        // The URL is the API image base followed directly by the id, with no separator added.
        imageView.setImageURL(getImageUrl(idPicture))

    }

    fun bind(leader: QuizLeader, context: Context) {

        this.context = context

        val uiUtils = UiUtils(context)
        val nameTextView = itemView.findViewById<TextView>(ResourceIds.nameTextView)
        uiUtils.applyRegularFont(nameTextView)
        uiUtils.applyRegularFont(itemView.findViewById(ResourceIds.numberIndicatorTextView))
        uiUtils.applyRegularFont(itemView.findViewById(ResourceIds.pointsTextView))
        val nameView = itemView.findViewById<View>(ResourceIds.nameTextView) as TextView
        nameView.text = leader.name

        val pointsTextView = itemView.findViewById(ResourceIds.pointsTextView) as TextView
        pointsTextView.text = leader.points

        val idPicture = leader.idPicture
        // With no picture id the image view is cleared, and a pending load of the previous leader's
        // picture is cancelled.
        idPicture?.also {
            val imageView = itemView.findViewById<ContentImageView>(ResourceIds.image)
            loadImage(imageView, it)

        } ?: itemView.findViewById<ContentImageView>(ResourceIds.image).run { cancelImageRequest(); setImageEmpty() }
        val indicatorTextView = itemView.findViewById(ResourceIds.numberIndicatorTextView) as AppCompatTextView
        // The number is made visible again because an earlier bind may have hidden it for a badge.
        indicatorTextView.text = leader.positionIndex.toString()
        indicatorTextView.visibility = View.VISIBLE
        // The previous request is disposed before old badges are removed, so a late result for the
        // previous leader cannot add a badge to this row.
        badgeDisposable?.dispose()
        val indicatorLayout = itemView.findViewById<LinearLayout>(ResourceIds.numberIndicatorLayout)
        // Iterating from the end means that removing a child does not shift the indices still to
        // be visited.
        for (i in indicatorLayout.childCount - 1 downTo 0) {
            if (indicatorLayout.getChildAt(i) is BadgeView) indicatorLayout.removeViewAt(i)
        }
        // Positions other than 1, 2 and 3 get no badge and keep the number.
        when (leader.positionIndex) {
            1 -> showBadge(quizFirstCode)
            2 -> showBadge(quizSecondCode)
            3 -> showBadge(quizThirdCode)
        }

        // Every row is first reset to the default styling; only the current user's row is then
        // styled.
        nameTextView.setTextColor(defaultNameTextColors)
        itemView.background = defaultBackgroundState?.newDrawable()
        itemView.findViewById<BadgesScrollableView>(ResourceIds.badgeContainer).visibility = defaultBadgeContainerVisibility
        if (leader.isUser) {
            uiUtils.applyBoldFont(nameTextView)
            nameTextView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))

            // With null badges the container keeps its default visibility. An empty list still
            // makes it visible, but with no badges.
            if (leader.badges != null) {
                itemView.findViewById<BadgesScrollableView>(ResourceIds.badgeContainer).visibility = View.VISIBLE
                // Old badge views are cleared first so that a recycled row does not accumulate
                // badges.
                itemView.findViewById<BadgesScrollableView>(ResourceIds.badgeContainer).removeAllViews()
                leader.badges?.forEach { badge ->
                    val view = BadgeView(context, badge)
                    itemView.findViewById<BadgesScrollableView>(ResourceIds.badgeContainer).addView(view)
                }
                itemView.findViewById<BadgesScrollableView>(ResourceIds.badgeContainer).setOnClickListener(object: View.OnClickListener {

                    override fun onClick(v: View?) {
                        // A tap publishes this leader's whole badge list on BadgeBus.
                        BadgeBus.publish(leader.badges!!)
                    }

                })
            }

        }

    }

    fun getImageUrl(idPicture: String): String {
        // The id is appended directly to the image base URL.
        return APIConnection.getInstance().imageURL + idPicture
    }
}
