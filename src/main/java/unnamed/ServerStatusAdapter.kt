/*
 * RecyclerView adapter that shows one card per AirbusStatus. It inflates
 * list_row_server_status_services rows and fills them through ServerStatusViewHolder.bind. The
 * list and the click callback are fixed at construction. onBindViewHolder passes the item at the
 * bound position, together with the callback, to the holder. bind sets fonts and texts, takes an
 * icon from StatusDrawables, hides the status row when it would be empty, and wires card clicks.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus

class ServerStatusAdapter(private var statuses: List<AirbusStatus>,
                          private var onItemClick: (AirbusStatus) -> Unit) : RecyclerView.Adapter<ServerStatusAdapter.ServerStatusViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerStatusViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params from the XML are applied.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_server_status_services, parent, false)
        return ServerStatusViewHolder(view)
    }

    override fun getItemCount(): Int = statuses.size

    override fun onBindViewHolder(holder: ServerStatusViewHolder, position: Int) {
        holder.bind(statuses[position], onItemClick)
    }

    class ServerStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is looked up once per holder and reused on every rebind, so binding needs no
         * repeated findViewById calls.
         */
        private val headlineView: TextView = itemView.findViewById(R.id.headline)
        private val contentView: TextView = itemView.findViewById(R.id.content)
        private val serverStatusView: TextView = itemView.findViewById(R.id.server_status_text_view)
        private val moreInfoView: TextView = itemView.findViewById(R.id.more_info_text_view)
        private val statusIcon: ImageView = itemView.findViewById(R.id.status_icon)
        private val cardContainer: CardView = itemView.findViewById(R.id.card_container)
        private val statusContainer: RelativeLayout = itemView.findViewById(R.id.status_wrapper)

        fun bind(airbusStatus: AirbusStatus, onClickListener: (AirbusStatus) -> Unit) {
            val uiUtils: UiUtils = UiUtils(itemView.context)
            uiUtils.applyRegularFont(headlineView)
            headlineView.text = airbusStatus.name

            uiUtils.applyRegularFont(serverStatusView)
            serverStatusView.text = airbusStatus.statusDescription

            uiUtils.applyRegularFont(contentView)
            contentView.text = airbusStatus.description

            // moreInfoView only gets a bold font here; its text stays as the layout defines it.
            uiUtils.applyBoldFont(moreInfoView)

            val status: String = airbusStatus.status
            val statusDrawable = StatusDrawables.getStatusDrawable(status, itemView.context)
            statusIcon.setImageDrawable(statusDrawable)

            // Hide the status row when there is neither a description nor an icon
            if (airbusStatus.statusDescription.isEmpty() && statusDrawable == null) {
                // Visibility is set on every bind, so a recycled row shows its status row again
                // when the new item has a description or an icon.
                statusContainer.visibility = View.GONE
            } else {
                statusContainer.visibility = View.VISIBLE
            }

            // The listener is replaced on each bind and captures the current item, so a recycled
            // card reports the item it now shows rather than an earlier one.
            cardContainer.setOnClickListener { onClickListener.invoke(airbusStatus) }
        }
    }
}
