/*
 * Displays one ContentHistory entry in a RecyclerView row. Fonts are set once when the holder is
 * built. Each bind() call then fills the date, formatted relative to now from createdAt, and the
 * history text.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.ContentHistory

class VotingDeadlineViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val historyTextView: TextView = itemView.findViewById(R.id.history_text)
    private val progressLeftDaysView : TextView = itemView.findViewById(R.id.progress_left_days_info)

    /**
     * Property initializers and init run in the order they are declared, so the three views have
     * already been looked up when styling runs.
     */
    init {
        applyTextStyles(itemView)
    }


    private fun applyTextStyles(view: View) {
        val uiUtils = UiUtils(view.context)
        uiUtils.applyRegularFont(dateView)
        uiUtils.applyRegularFont(historyTextView)
        uiUtils.applyBoldFont(progressLeftDaysView)

    }

    fun bind(entity: ContentHistory) {
        val itemView = itemView

        // A new UiUtils is built from the view's context on every bind, and run() exposes its
        // formatRelativeTime for the date text.
        itemView.context.let {
            UiUtils(it).run {
                dateView.text = formatRelativeTime(entity.createdAt)
                historyTextView.text = entity.historyChangeText
            }
        }

    }
}
