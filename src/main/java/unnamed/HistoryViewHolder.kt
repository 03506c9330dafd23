/*
 * Binds one content-history entry into a RecyclerView row. The constructor looks up the date,
 * history text and idea-mark views once and sets the regular font on them. bind then fills those
 * views for each entry. The idea-mark button's background is tinted with the user's primary colour
 * and labelled with a formatted idea label.
 */
package unnamed

import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import org.apache.commons.lang3.StringUtils
import com.capgemini.edge.capgeminiengagement.api.ContentHistory
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class HistoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val historyTextView: TextView = itemView.findViewById(R.id.history_text)
    private val ideaMarkButton: Button = itemView.findViewById(R.id.idea_mark)

    init {
        applyFonts(itemView)
    }

    private fun applyIdeaMark(text: String) {
        ideaMarkButton.background.setColorFilter(UserInfo.getInstance().primaryColorHex, PorterDuff.Mode.SRC_OVER)
        ideaMarkButton.text = text
    }

    private fun applyFonts(view: View) {
        val uiUtils = UiUtils(view.context)
        uiUtils.applyRegularFont(dateView)
        uiUtils.applyRegularFont(historyTextView)
        uiUtils.applyRegularFont(ideaMarkButton)
    }

    fun bind(entity: ContentHistory, ideaLabel: String?) {
        dateView.text = UiUtils(itemView.context).formatRelativeTime(entity.createdAt)
        historyTextView.text = entity.historyChangeText
        // When ideaLabel is null, the localized R.string.idea text is used. StringUtils.capitalize
        // upper-cases only the first character (for example, "idea" becomes "Idea") before the
        // label is inserted into idea_board_featured.
        val ideaMarkText = itemView.context.getString(R.string.idea_board_featured,
                StringUtils.capitalize(ideaLabel ?: itemView.context.getString(R.string.idea)))
        applyIdeaMark(ideaMarkText)
    }

}
