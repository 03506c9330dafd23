/*
 * Fills one status row from an AirbusStatus: the name goes in the title, the status description in
 * the status text, and an icon is chosen from the status value. The three views are found once per
 * holder and reused on each bind.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus
import com.capgemini.edge.capgeminiengage.R

class StatusViewHolder(itemView: View) : BaseStatusViewHolder(itemView) {

    private val titleView = itemView.findViewById(butterknife.R.id.title) as TextView
    private val statusTextView = itemView.findViewById(R.id.server_status_text_view) as TextView
    private val statusIcon = itemView.findViewById(R.id.status_icon) as ImageView


    override fun bind(airbusStatus: AirbusStatus) {
        val context = itemView.context
        UiUtils(context).let {
            it.applyRegularFont(titleView)
            titleView.text = airbusStatus.name
            it.applyRegularFont(statusTextView)
            statusTextView.text = airbusStatus.statusDescription
        }
        // StatusDrawables maps the status value to the icon shown.
        statusIcon.setImageDrawable(StatusDrawables.getStatusDrawable(airbusStatus.status, itemView.context))

    }
}
