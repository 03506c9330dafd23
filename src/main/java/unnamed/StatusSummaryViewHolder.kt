/*
 * Fills one status row from an AirbusStatus, putting its name, status and description into three
 * text views.
 */
package unnamed

import android.view.View
import android.widget.TextView
import butterknife.R
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus

class StatusSummaryViewHolder constructor(itemView: View) : BaseStatusViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val valueView: TextView = itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.value)
    private val descriptionView: TextView = itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.description)

    /**
     * Fonts are applied on every bind: bold for the title and regular for the value and
     * description. Each text is replaced in full, so a recycled holder shows nothing from its
     * previous status.
     */
    override fun bind(airbusStatus: AirbusStatus) {
        val context = itemView.context
        val uiUtils = UiUtils(context)
        uiUtils.applyBoldFont(titleView)
        titleView.text = airbusStatus.name
        uiUtils.applyRegularFont(valueView)
        valueView.text = airbusStatus.status
        uiUtils.applyRegularFont(descriptionView)
        descriptionView.text = airbusStatus.description
    }
}
