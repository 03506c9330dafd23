/*
 * Fills a portfolio idea card with the title, vote and comment counts, a category-and-date line
 * and a cover image loaded by Glide. bind hides the progress row, applies fonts, tints the icons,
 * sets the texts, attaches a click handler and then loads the image. A tap opens the idea editor
 * for drafts and the preview screen for every other status. The image loader hides the image
 * spinner however the load ends, and shows a placeholder when there is no URL.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaBoardAddIdea
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityPortfolioIdeaPreview
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea
import com.capgemini.edge.capgeminiengagement.views.ui.RoundedProgressBarView

class PortfolioIdeaViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    private val progressLeftDaysInfo: TextView = rootView.findViewById(R.id.progress_left_days_info)
    private val ideaDescInfo: TextView = rootView.findViewById(R.id.idea_desc_info)
    private val progress: RoundedProgressBarView = rootView.findViewById(R.id.progress)
    private val progressContainer: LinearLayout = rootView.findViewById(R.id.progress_container)
    private val categoryAndTimeInfo: TextView = rootView.findViewById(R.id.category_and_date_info)
    private val voteUpIndicatorInfo: TextView = rootView.findViewById(R.id.vote_up_indicator_info)
    private val commentIndicatorInfo: TextView = rootView.findViewById(R.id.comment_indicator_info)
    private val ideaCoverPhoto: ImageView = rootView.findViewById(R.id.idea_cover_photo)
    private val voteIcon: ImageView = rootView.findViewById(R.id.ic_vote)
    private val commentIcon: ImageView = rootView.findViewById(R.id.ic_comment)
    private val editTextView: TextView = rootView.findViewById(R.id.edit_text_view)
    private val deleteTextView: TextView = rootView.findViewById(R.id.delete_text_view)
    private val editView: LinearLayout = rootView.findViewById(R.id.edit_view)
    private val deleteView: LinearLayout = rootView.findViewById(R.id.delete_view)
    private val ideaMark: ImageView = rootView.findViewById(R.id.idea_mark)
    private val editDeleteView: LinearLayout = rootView.findViewById(R.id.edit_delete_view)
    private val imageProgress: ProgressBar = rootView.findViewById(R.id.image_progress)

    /**
     * A null or blank URL clears any pending Glide request for the cover, so a late result cannot
     * overwrite the placeholder set here.
     */
    private fun loadImage(url: String?) {
        if (url.isNullOrBlank()) {
            Glide.with(rootView.context).clear(ideaCoverPhoto)
            ideaCoverPhoto.setImageDrawable(LayerIcons.photoPlaceholderIcon())
            imageProgress.visibility = View.GONE
            return
        }

        Glide.with(rootView.context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    // Both callbacks return false, so Glide still shows the resource or the error
                    // on the target itself. The listener only hides the spinner, and on success
                    // switches to center-crop.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        imageProgress.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        imageProgress.visibility = View.GONE
                        ideaCoverPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
                        return false
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(LayerIcons.photoPlaceholderIcon())
                .into(ideaCoverPhoto)
    }

    private fun setItemClickListener(portfolioIdea: PortfolioIdea) {
        rootView.setOnClickListener {
            // The status name must equal "Draft" exactly, including case. A null status compares
            // as not equal, so the item opens the preview.
            if (portfolioIdea.status?.name.equals("Draft")) {
                rootView.context.startActivity(ActivityPortfolioIdeaBoardAddIdea.buildIntent(rootView.context, portfolioIdea, portfolioIdea.challenge))
            } else {
                // The preview is opened with the idea's id and title and marked as the Idea
                // preview type.
                rootView.context.startActivity(ActivityPortfolioIdeaPreview.newIntent(rootView.context, portfolioIdea.id, portfolioIdea.title, ActivityPortfolioIdeaPreview.PreviewType.Idea))
            }
        }
    }

    /**
     * Called on every bind, so the fonts are applied again each time a recycled card is filled.
     */
    private fun applyFonts() {
        UiUtils(rootView.context).apply {
            applyBoldFont(progressLeftDaysInfo)
            applyBoldFont(ideaDescInfo)
            applyBoldFont(voteUpIndicatorInfo)
            applyBoldFont(commentIndicatorInfo)
            applyLightFont(categoryAndTimeInfo)
            applyRegularFont(editTextView)
            applyRegularFont(deleteTextView)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(portfolioIdea: PortfolioIdea) {
        // In this binder the progress row is always hidden, whatever the idea holds.
        progressContainer.visibility = View.GONE

        applyFonts()

        ideaDescInfo.text = portfolioIdea.title
        voteUpIndicatorInfo.text = portfolioIdea.votes.toString()
        commentIndicatorInfo.text = portfolioIdea.comments.toString()

        // SRC_IN replaces the icon colour with R.color.text while keeping each icon's shape.
        voteIcon.setColorFilter(ContextCompat.getColor(rootView.context, R.color.text), PorterDuff.Mode.SRC_IN)
        commentIcon.setColorFilter(ContextCompat.getColor(rootView.context, R.color.text), PorterDuff.Mode.SRC_IN)

        val date = DateFormats.formatDate(portfolioIdea.date)
        // The category name is followed directly by the formatted date with no separator; without
        // a category a single space comes before the date.
        categoryAndTimeInfo.text = "${portfolioIdea.category?.name ?: " "}$date"
        setItemClickListener(portfolioIdea)
        // A missing image or URL passes null, which takes the placeholder branch of loadImage.
        loadImage(portfolioIdea.image?.url)
    }
}
