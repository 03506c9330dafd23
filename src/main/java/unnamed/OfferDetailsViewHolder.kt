package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.UserInfo

/**
 * A row of list_row_tag_offercomponents: the name of an offer (or offer component) on a button in
 * the company's colour; clickTarget takes the tap.
 */
class OfferDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val clickTarget: TextView = itemView.findViewById(R.id.title)

    fun bind(title: String?, context: Context) {
        clickTarget.text = title
        // The colour is read on every bind, so rebound rows pick up the current primary colour.
        clickTarget.setBackgroundColor(UserInfo.getInstance().primaryColor.color)
        UiUtils(context).applyRegularFont(clickTarget)
    }
}
