/*
 * Shows one history entry of an idea as a list row with a relative date, a "submitted" header and
 * the change text. Fonts and the tint of the new-icon are set once when the holder is created, and
 * bind then fills the texts for each entry.
 */
package unnamed

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import org.apache.commons.lang3.StringUtils
import com.capgemini.edge.capgeminiengagement.api.ContentHistory
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class NewIdeaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val historyTextView: TextView = itemView.findViewById(R.id.history_text)
    private val headerTextView: TextView = itemView.findViewById(R.id.header_text)
    private val newIconView: ImageView = itemView.findViewById(R.id.icon_new)

    init {
        val ui=UiUtils(itemView.context)
        ui.applyRegularFont(dateView)
        ui.applyRegularFont(historyTextView)
        ui.applyBoldFont(headerTextView)

        // The icon's background must be a LayerDrawable holding a layer with id background, or the
        // cast or the filter call fails; only that layer gets the user's primary color.
        val layerDrawable = newIconView.background as LayerDrawable
        val imageViewDrawable = layerDrawable.findDrawableByLayerId(R.id.background)
        imageViewDrawable.setColorFilter(UserInfo.getInstance().primaryColor.color, PorterDuff.Mode.SRC_OVER)
    }

    fun bind(entity: ContentHistory, ideaTitle: String?) {
        val ui=UiUtils(itemView.context)
        dateView.text = ui.formatRelativeTime(entity.createdAt)
        // A null title falls back to the idea string, which is capitalized and put into the
        // submitted template.
        headerTextView.text = itemView.context.getString(R.string.idea_board_submitted, StringUtils.capitalize(ideaTitle?: itemView.context.getString(R.string.idea)))
        historyTextView.text = entity.historyChangeText
    }
}
