/*
 * Binds a status entry to a row: the service name in the medium font, the status description in
 * the regular font, and an icon that StatusDrawables picks for the status value. The three views
 * are looked up once when the holder is created and filled again on every bind.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus

/**
 * A service row of the status details: its name, the status icon and the status text.
 */
class StatusRowViewHolder(itemView: View) : BaseStatusViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val statusTextView: TextView = itemView.findViewById(R.id.server_status_text_view)
    private val statusIcon: ImageView = itemView.findViewById(R.id.status_icon)

    override fun bind(status: AirbusStatus) {
        UiUtils(itemView.context).run {
            applyMediumFont(titleView)
            applyRegularFont(statusTextView)
        }
        titleView.text = status.name
        statusTextView.text = status.statusDescription
        statusIcon.setImageDrawable(StatusDrawables.getStatusDrawable(status.status, itemView.context))
    }
}
