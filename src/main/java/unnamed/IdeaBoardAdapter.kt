/*
 * Shows paged idea posts as RecyclerView rows, each filled by an inner IdeaViewHolder with text,
 * counters, deadline progress, a featured mark, edit and delete actions and a Glide-loaded cover
 * image. Edit and delete clicks go to the PostActionListener given at construction, and a row
 * click opens the idea preview with the adapter's engagementId and sourceScreen. After
 * initCounters, comment and vote count events update matching posts in the current list in place
 * and rebind their rows, until clearSubscriptions is called. Each bind sets every view it touches,
 * because holders are reused for other posts.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityIdeaPreview
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengagement.views.ui.RoundedProgressBarView
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions

/**
 * Recycler view Adapter for the Idea Board RecyclerView
 */
class IdeaBoardAdapter constructor(val ideaBoardHomePageManager: PostActionListener) : PagedListAdapter<Post, IdeaBoardAdapter.IdeaViewHolder>(PostDiffCallback()) {

    /**
     * Holds the two counter-event subscriptions made by initCounters so that clearSubscriptions
     * can dispose them together.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Read by the row click listener when the click happens, not when the row is bound, so
     * changing it later affects rows already on screen.
     */
    var engagementId: String? = null

    var sourceScreen = ""

    /**
     * getItem returns null for a position that is still a paging placeholder, and such a holder is
     * then left as it was.
     */
    override fun onBindViewHolder(holder: IdeaViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdeaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_idea_board_idea, parent, false)
        return IdeaViewHolder(view)
    }

    /**
     * Subscribes to both counter event streams. Calling it twice without clearSubscriptions in
     * between registers each handler twice. After clear the container can take new subscriptions
     * again.
     */
    fun initCounters() {
        subscriptions.add(CommentCounter.getInstance().subscribe(this::handleCommentCounter))
        subscriptions.add(VotesCounterEvent.getInstance().subscribe(this::handleVotesCounter))
    }

    fun clearSubscriptions() {
        subscriptions.clear()
    }

    /**
     * Writes the new count straight into each matching Post of the current list and rebinds that
     * row. Every match is updated, so if posts at indexes 2 and 5 share the event's contentId,
     * both rows change.
     */
    private fun handleCommentCounter(commentCount: CommentCounter.CommentCount) {
        currentList?.forEachIndexed { index, content ->
            if (content.idContent == commentCount.contentId) {
                content.commentsCounter = commentCount.count
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Works like handleCommentCounter but sets votesCounter, so a vote event for a listed post's
     * idContent rebinds that row with the new number.
     */
    private fun handleVotesCounter(votesCount: VotesCounterEvent.VotesCount) {
        currentList?.forEachIndexed { index, content ->
            if (content.idContent == votesCount.contentId) {
                content.votesCounter = votesCount.count
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Inner so its click listeners can read the adapter's listener, engagementId and sourceScreen.
     * Each view is looked up once per holder and reused on every bind.
     */
    inner class IdeaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val rootView = view
        private val timeLeftInfo: TextView = itemView.findViewById(R.id.progress_left_days_info)
        private val descriptionInfo: TextView = itemView.findViewById(R.id.idea_desc_info)
        private val categoryAndTimeInfo: TextView = itemView.findViewById(R.id.category_and_date_info)
        private val voteUpIndicatorInfo: TextView = itemView.findViewById(R.id.vote_up_indicator_info)
        private val commentIndicatorInfo: TextView = itemView.findViewById(R.id.comment_indicator_info)
        private val progressBar: RoundedProgressBarView = itemView.findViewById(R.id.progress)
        private val coverPhoto: ImageView = itemView.findViewById(R.id.idea_cover_photo)
        private val voteIcon: ImageView = itemView.findViewById(R.id.ic_vote)
        private val commentIcon: ImageView = itemView.findViewById(R.id.ic_comment)
        private val editView: LinearLayout = itemView.findViewById(R.id.edit_view)
        private val deleteView: LinearLayout = itemView.findViewById(R.id.delete_view)
        private val editTextView: TextView = itemView.findViewById(R.id.edit_text_view)
        private val deleteTextView: TextView = itemView.findViewById(R.id.delete_text_view)
        private val editDeleteView: LinearLayout = itemView.findViewById(R.id.edit_delete_view)
        private val ideaMark: ImageView = itemView.findViewById(R.id.idea_mark)
        private val imageProgress: ProgressBar = itemView.findViewById(R.id.image_progress)

        /**
         * Order matters: the category is written into timeLeftInfo first and bindTimeLeft replaces
         * it only when the post has a voting deadline.
         */
        fun bind(post: Post) {
            setupTypefaces()
            timeLeftInfo.text = post.idCategory
            descriptionInfo.text = post.headline
            voteUpIndicatorInfo.text = post.votesCounter.toString()
            commentIndicatorInfo.text = post.commentsCounter.toString()
            // SRC_IN tints the icon's visible pixels with the text color and keeps its shape.
            voteIcon.setColorFilter(ContextCompat.getColor(rootView.context, R.color.text), PorterDuff.Mode.SRC_IN)
            commentIcon.setColorFilter(ContextCompat.getColor(rootView.context, R.color.text), PorterDuff.Mode.SRC_IN)
            categoryAndTimeInfo.text = SearchFormatter.formatLabel(post.idCategory, post.content?.createdAt)

            bindTimeLeft(post)
            showIdeaMark(post)
            bindPreviewClick(post)
            bindEditDelete(post)
            bindPhoto(post.idFile)
        }

        private fun bindTimeLeft(post: Post) {
            // Without a deadline the time text stays the category and the progress bar is empty.
            progressBar.progress = 0
            // With a deadline, the label shows the time from now until the deadline, and the bar
            // shows a percentage derived from the creation date and the deadline.
            post.votingDeadline?.let {
                timeLeftInfo.text = DateFormatter.timeLeft(DateFormatter.currentDate(), it)
                progressBar.progress = SearchFormatter.progressPercent(post.content?.createdAt, it)
            }
        }

        /**
         * The listener is replaced on every bind, so a recycled row opens the post it currently
         * shows and not one it showed before.
         */
        private fun bindPreviewClick(post: Post) {
            rootView.setOnClickListener {
                rootView.context.startActivity(ActivityIdeaPreview.createIntent(rootView.context, post.idPost, engagementId, sourceScreen))
            }
        }

        private fun bindPhoto(idFile: String?) {
            // Clearing the Glide request for this view stops an earlier load for a recycled row
            // from replacing the placeholder later.
            if (idFile == null) {
                Glide.with(rootView.context).clear(coverPhoto)
                coverPhoto.setImageDrawable(LayerIcons.photoPlaceholderIcon())
                imageProgress.visibility = View.GONE
            } else {
                val baseURL = APIConnection.getInstance().imageURL
                // The file id is appended directly to the base image URL, with no separator added.
                val imageURL = "$baseURL$idFile"

                val options = RequestOptions.centerCropTransform()

                // The listener only adjusts the progress view and scale type. Returning false from
                // both callbacks lets Glide still put the result into coverPhoto.
                Glide.with(rootView.context)
                    .load(imageURL)
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            imageProgress.visibility = View.GONE
                            coverPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            imageProgress.visibility = View.GONE
                            return false
                        }

                    })
                    .apply(options)
                    .placeholder(LayerIcons.photoPlaceholderIcon())
                    .into(coverPhoto)
            }
        }

        private fun bindEditDelete(post: Post) {
            // Made visible first because a recycled row may have been hidden by an earlier bind
            // for a post that could not be deleted.
            editDeleteView.visibility = View.VISIBLE

            // Returns before any listeners are set, so the hidden bar keeps whatever listeners an
            // earlier bind gave it.
            if (!post.canBeDeleted) {
                editDeleteView.visibility = View.GONE
                return
            }

            deleteView.setOnClickListener {
                // Only the post id is passed on, and a post with a null idPost makes the delete
                // click do nothing.
                post.idPost?.let {
                    ideaBoardHomePageManager.onTextSelected(it)
                }
            }

            // Unlike delete, edit passes the whole Post, so the listener gets all its fields.
            editView.setOnClickListener {
                ideaBoardHomePageManager.onPostSelected(post)
            }
        }

        /**
         * Featured idea mark
         */
        private fun showIdeaMark(post: Post) {
            // Any non-blank value counts as featured, so a value like "1" shows the mark, while
            // null, empty or whitespace-only values hide it.
            val featured = post.featured
            // Shows the mark for featured posts and hides it otherwise, since the row may be
            // recycled.
            if (featured != null && featured.isNotBlank()) {
                ideaMark.setImageDrawable(LayerIcons.featuredIcon())
                ideaMark.visibility = View.VISIBLE
            } else {
                ideaMark.visibility = View.GONE
            }
        }

        /**
         * Runs on every bind and creates a new UiUtils each time. Title, time and counters get the
         * bold font, the category line light, and the edit and delete labels regular.
         */
        private fun setupTypefaces() {
            val uiUtils = UiUtils(rootView.context)
            uiUtils.applyBoldFont(timeLeftInfo)
            uiUtils.applyBoldFont(descriptionInfo)
            uiUtils.applyBoldFont(voteUpIndicatorInfo)
            uiUtils.applyBoldFont(commentIndicatorInfo)
            uiUtils.applyLightFont(categoryAndTimeInfo)
            uiUtils.applyRegularFont(editTextView)
            uiUtils.applyRegularFont(deleteTextView)

        }

    }
}
