/*
 * Fills one list row from an AirbusStatus: the title takes a bold font and the record's name, and
 * a status block shows an icon picked from the status value next to the description text. The
 * title and status views are looked up once when the holder is built, and bind may run many times
 * on the same holder. A blank name leaves the title's text and visibility as they were.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import butterknife.R

import com.capgemini.edge.capgeminiengagement.api.AirbusStatus
import androidx.core.content.ContextCompat
import org.apache.commons.lang3.StringUtils

class AirbusStatusViewHolder(itemView: View) : BaseStatusViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    /**
     * Container for the status card; its child views are looked up inside it on every bind.
     */
    private val statusLayout: RelativeLayout = itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.status_record)

    override fun bind(airbusStatus: AirbusStatus) {
        UiUtils(itemView.context).run {
            applyBoldFont(titleView)


            if(!StringUtils.isBlank(airbusStatus.name)) {
                titleView.text = airbusStatus.name
                titleView.setVisibility(View.VISIBLE)
            }

            // The status block is shown only when both status and description are set, and it is
            // hidden for rows that lack them.
            if(!StringUtils.isBlank(airbusStatus.status) && !StringUtils.isBlank(airbusStatus.statusDescription)) {

                // The card colour is set again on every bind, so a reused row always gets
                // finestWhite.
                statusLayout.findViewById<CardView>(com.capgemini.edge.capgeminiengage.R.id.status_container).setCardBackgroundColor(ContextCompat.getColor(itemView.context, com.capgemini.edge.capgeminiengage.R.color.finestWhite))

                statusLayout.findViewById<TextView>(com.capgemini.edge.capgeminiengage.R.id.server_status_text_view).run {
                    applyRegularFont(this)
                    text = airbusStatus.statusDescription
                }

                // The icon comes from StatusDrawables, chosen by the raw status string.
                statusLayout.findViewById<ImageView>(com.capgemini.edge.capgeminiengage.R.id.status_icon).setImageDrawable(StatusDrawables.getStatusDrawable(airbusStatus.status,itemView.context))
                statusLayout.setVisibility(View.VISIBLE)
            } else {
                // GONE rather than INVISIBLE, so rows without a status take up no space for it.
                statusLayout.setVisibility(View.GONE)
            }
        }
    }
}
