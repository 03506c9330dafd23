/*
 * Shows one ContentHistory entry in a RecyclerView row: the constructor finds both text views and
 * sets their font, and bind fills them with the entry's relative creation time and change text.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.ContentHistory

class ContentHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  private val dateView: TextView = itemView.findViewById(R.id.date)
  private val historyTextView: TextView = itemView.findViewById(R.id.history_text)

  /**
   * Fonts are applied once per holder, so a recycled row only has its text replaced in bind.
   */
  init {
    applyTextStyles(itemView)
  }

  private fun applyTextStyles(view: View) {
    val uiUtils = UiUtils(view.context)
    uiUtils.applyRegularFont(dateView)
    uiUtils.applyRegularFont(historyTextView)
  }

  fun bind(entity: ContentHistory) {
    val context = itemView.context
    val uiUtils = UiUtils(context)

    dateView.text = uiUtils.formatRelativeTime(entity.createdAt)
    historyTextView.text = entity.historyChangeText
  }
}
