/*
 * Binds one agenda entry into a reused list row: fonts are set once when the holder is built, and
 * each bind call fills the type label, date range, title, optional month header, the extra-info
 * section and the image. The target audience row and the additional content row share one parent
 * layout: bindAdditionalInfo hides the parent, and the two child binders only show it. bindImage
 * stores the agenda it is binding in boundAgenda, so a video thumbnail that arrives after the
 * holder has been rebound is dropped. resetImage cancels the image view's pending request and runs
 * at the start of every image binding.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityVideoPlayer
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityYouTubeVideo
import com.capgemini.edge.capgeminiengagement.api.Agenda
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The constructor context is only used for the fonts in init; every later lookup uses
 * itemView.context instead.
 */
class AgendaViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val typeView: TextView = itemView.findViewById(R.id.type)
    /**
     * The image view and the month header may be missing from a row layout, in which case
     * findViewById returns null, so every use of these two goes through a safe call.
     */
    private val imageView: ContentImageView? = itemView.findViewById(R.id.image)
    private val headerTitleView: TextView? = itemView.findViewById(R.id.headerTitle)
    private val additionalLayout: LinearLayout = itemView.findViewById(R.id.additional_layout)
    private val targetAudienceLayout: LinearLayout = itemView.findViewById(R.id.target_audience_layout)
    private val targetAudienceImage: ImageView = itemView.findViewById(R.id.target_audience_image_view)
    private val targetAudienceText: TextView = itemView.findViewById(R.id.target_audience_text_view)
    private val additionalContentLayout: LinearLayout = itemView.findViewById(R.id.additional_content_layout)
    private val additionalContentImage: ImageView = itemView.findViewById(R.id.additional_content_image_view)
    private val additionalContentText: TextView = itemView.findViewById(R.id.additional_content_text_view)
    /**
     * Agenda passed to the latest bindImage call; the thumbnail callback compares against it by
     * identity to spot a row that has since been reused.
     */
    private var boundAgenda: Agenda? = null

    /**
     * Runs once per holder rather than per bind, because the same views are reused for every
     * agenda shown in this row.
     */
    init {
        UiUtils(context).apply {
            applyMediumFont(titleView)
            headerTitleView?.let { applyBoldFont(it) }
            applyMediumFont(dateView)
            applyMediumFont(typeView)
            applyMediumFont(targetAudienceText)
            applyMediumFont(additionalContentText)
        }
    }

    /**
     * Only hides its own row on null or empty input. It never hides additionalLayout, because the
     * target audience row may still need the shared parent.
     */
    private fun bindAdditionalContent(list: List<SettingCompany>?) {
        if (list.isNullOrEmpty()) {
            additionalContentLayout.visibility = View.GONE
        } else {
            additionalLayout.visibility = View.VISIBLE
            additionalContentLayout.visibility = View.VISIBLE
            additionalContentImage.setImageDrawable(LayerIcons.additionalInfoIcon())
            additionalContentText.text = itemView.context.getString(R.string.additional_content)
            additionalContentText.setTextColor(UserInfo.getInstance().primaryColorHex)
        }
    }

    /**
     * Follows the same pattern as bindAdditionalContent: a null or empty audience hides only this
     * row, and non-empty text makes both the row and the shared parent visible.
     */
    private fun bindTargetAudience(targetAudience: String?) {
        if (targetAudience.isNullOrEmpty()) {
            targetAudienceLayout.visibility = View.GONE
        } else {
            additionalLayout.visibility = View.VISIBLE
            targetAudienceLayout.visibility = View.VISIBLE
            targetAudienceImage.setImageDrawable(LayerIcons.targetAudienceIcon())
            targetAudienceText.text = targetAudience
            targetAudienceText.setTextColor(UserInfo.getInstance().primaryColorHex)
        }
    }

    /**
     * Chooses the shortest text that still shows both ends of the range. Same day gives "dd MMM
     * yyyy HH:mm-HH:mm", for example a day followed by "09:00-10:30". Same month gives the start
     * day only, then " - " and the full end date. Same year leaves out the start year. Any other
     * range prints two full dates.
     */
    private fun formatDateRange(agenda: Agenda): String {
        var startDate = agenda.startDate
        var endDate = agenda.endDate
        // Only online agendas that have a timezone are shifted from that zone into the device's
        // default zone; all other dates are shown as stored. An unknown zone ID makes
        // TimeZone.getTimeZone return GMT.
        if (agenda.timezone != null && agenda.isOnline) {
            startDate = UiUtils.convertTimeZone(agenda.startDate, TimeZone.getTimeZone(agenda.timezone), TimeZone.getDefault())
            endDate = UiUtils.convertTimeZone(agenda.endDate, TimeZone.getTimeZone(agenda.timezone), TimeZone.getDefault())
        }
        // The Calendars are only used for the day, month and year comparisons; the formatting
        // below works on the Date values.
        val start = Calendar.getInstance()
        start.time = startDate
        val end = Calendar.getInstance()
        end.time = endDate
        // A fixed English locale keeps month abbreviations the same whatever the device language
        // is.
        val locale = Locale.ENGLISH
        var dateToString = ""
        if (UiUtils.isSameDay(start, end)) {
            // The trailing space in the pattern separates the date from the time range that may be
            // appended next.
            dateToString = SimpleDateFormat("dd MMM yyyy ", locale).format(startDate)
            // With hideTime set, a same-day entry shows only the date, and the trailing space
            // stays in the text.
            if (!agenda.hideTime) {
                val timeFormat = SimpleDateFormat("HH:mm", locale)
                dateToString += timeFormat.format(startDate) + "-" + timeFormat.format(endDate)
            }
        } else if (UiUtils.isSameMonth(start, end)) {
            dateToString = SimpleDateFormat("dd", locale).format(startDate) + " - " + SimpleDateFormat("dd MMM yyyy", locale).format(endDate)
        } else if (UiUtils.isSameYear(start, end)) {
            dateToString = SimpleDateFormat("dd MMM", locale).format(startDate) + " - " + SimpleDateFormat("dd MMM yyyy", locale).format(endDate)
        } else {
            val dateFormat = SimpleDateFormat("dd MMM yyyy", locale)
            dateToString = dateFormat.format(startDate) + " - " + dateFormat.format(endDate)
        }
        return dateToString
    }

    /**
     * Shows either the agenda's uploaded image or a video thumbnail with a play button that opens
     * a player when tapped.
     */
    private fun bindImage(agenda: Agenda) {
        // Cancels any load left over from the agenda previously bound to this recycled row before
        // the new one starts.
        resetImage()
        boundAgenda = agenda
        // Items with an uploaded file show that image; others show a video thumbnail that opens the player
        if (Agendas.hasIdFile(agenda)) {
            // Clears the picture and removes any click handler left from an earlier video binding,
            // so an image item cannot start a player.
            imageView?.setImageEmpty()
            imageView?.setOnClickListener(null)
            imageView?.isClickable = false
            imageView?.setOnEventListener(object : ContentImageView.ContentImageLoadListener {
                override fun onImageLoadFailed() {
                    imageView?.showPhotoPlaceholder()
                    imageView?.hideTint()
                }

                override fun onImageLoaded() {
                    imageView?.hidePhotoPlaceholder()
                }
            })
            imageView?.setImageURL(Agendas.buildImageUrl(agenda))
            imageView?.invalidate()
        } else {
            // A new resolver is created per bind, and the thumbnail URL comes back later through
            // the listener.
            val videoUrlResolver = VideoUrlResolver()
            videoUrlResolver.setThumbnailListener(object : VideoUrlResolver.ThumbnailListener {
                override fun onThumbnailReady(url: String) {
                    // boundAgenda is set before the request starts, so a mismatch here means the
                    // row now shows another agenda and this URL must not replace its image.
                    if (boundAgenda !== agenda) return
                    imageView?.setOnEventListener(object : ContentImageView.ContentImageLoadListener {
                        override fun onImageLoadFailed() {
                            imageView?.showPhotoPlaceholder()
                            imageView?.hidePlayButton()
                            imageView?.hideTint()
                        }

                        override fun onImageLoaded() {
                            // On success the view is reset first and then the play button is
                            // shown; on failure the placeholder is shown and the play button is
                            // hidden.
                            imageView?.reset()
                            imageView?.showPlayButton()
                        }
                    })
                    imageView?.setImageURL(url)
                }
            })
            videoUrlResolver.loadThumbnail(agenda.videoURL, VideoUrlResolver.VimeoThumbnailSize.LARGE)
            // The handler reads agenda.videoURL when tapped. Without a network it shows an alert.
            // Otherwise YouTube URLs open ActivityYouTubeVideo and all other URLs open
            // ActivityVideoPlayer, with the URL passed under the same "PARAMETER_VIDEOURL" extra.
            imageView?.setOnClickListener {
                if (!UiUtils(CGApplication.getAppContext()).isNetworkAvailable()) {
                    val uiUtils = UiUtils(itemView.context)
                    val error = itemView.context.getString(R.string.error_connectionTitle)
                    uiUtils.showAlert(error, itemView.context.getString(R.string.Error_VideoNoConnection))
                } else if (VideoUrlResolver().isYoutubeUrl(agenda.videoURL)) {
                    val intent = Intent(itemView.context, ActivityYouTubeVideo::class.java)
                    intent.putExtra("PARAMETER_VIDEOURL", agenda.videoURL)
                    itemView.context.startActivity(intent)
                } else {
                    val intent = Intent(itemView.context, ActivityVideoPlayer::class.java)
                    intent.putExtra("PARAMETER_VIDEOURL", agenda.videoURL)
                    itemView.context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Hides the whole section only when both parts are empty. Otherwise each child binder sets its
     * own row, and at least one of them makes the parent visible again.
     */
    private fun bindAdditionalInfo(targetAudience: String?, additionalInfoList: List<SettingCompany>) {
        if (targetAudience.isNullOrEmpty() && additionalInfoList.isEmpty()) {
            additionalLayout.visibility = View.GONE
        } else {
            bindTargetAudience(targetAudience)
            bindAdditionalContent(additionalInfoList)
        }
    }

    /**
     * Sets the text fields first and binds the image last, so the image binding is what replaces
     * the previous agenda's pending load.
     */
    fun bind(agenda: Agenda, showHeaderMonth: Boolean) {
        // An empty custom title falls back to the type's value, and a null type leaves the label
        // blank.
        if (!agenda.customCardTitle.isEmpty()) {
            typeView.text = agenda.customCardTitle
        } else {
            typeView.text = agenda.type?.value
        }
        dateView.text = formatDateRange(agenda)
        titleView.text = agenda.title
        // The header uses the stored startDate, not the timezone-shifted one, and formats it as
        // the full English month name.
        if (showHeaderMonth) {
            val today = Calendar.getInstance()
            val monthFormat = SimpleDateFormat("MMMM", Locale.ENGLISH)
            headerTitleView?.text = monthFormat.format(agenda.startDate)
        }
        // A null additional-info list is treated as empty, so it counts as no content when
        // deciding whether to hide the section.
        bindAdditionalInfo(agenda.targetAudience, agenda.additionalInfoList ?: emptyList())
        bindImage(agenda)
    }

    /**
     * Cancels whatever request the image view still has pending; it does nothing if the layout has
     * no image view.
     */
    fun resetImage() {
        imageView?.cancelImageRequest()
    }
}
