/*
 * Shows an offer's collateral rows, choosing each row's view from its type: 202 is a file row, 103
 * is a header with an icon, and any other type is a title row. Only file rows take taps, and a tap
 * emits that row's item on itemClicks for the host to subscribe to.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.views.content.HeaderWithIcon
import io.reactivex.subjects.PublishSubject

/**
 * The collaterals of an offer from the company's settings: a header with an icon (103), category
 * and subcategory titles (101, 102) and files (202); a tapped file goes to itemClicks.
 */
class ExternalFilesAdapter(private val context: Context?, private val items: List<OfferListItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is a PublishSubject, so taps made before a subscriber attaches are not replayed.
     */
    val itemClicks: PublishSubject<OfferListItem> = PublishSubject.create()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        202 -> CollateralViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_row_external_file, parent, false), parent.context)
        // The header view is the row itself, so binding casts itemView back to HeaderWithIcon.
        103 -> EmptyViewHolder(HeaderWithIcon(parent.context))
        else -> EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_row_title, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Title rows after the first get top spacing (position > 0), while the first row sits
        // flush.
        when (item.type) {
            202 -> {
                (holder as CollateralViewHolder).bind(item.settingCompany)
                holder.clickTarget.setOnClickListener { itemClicks.onNext(item) }
            }
            103 -> (holder.itemView as HeaderWithIcon).run {
                setText(item.title)
                setIcon(item.icon)
            }
            else -> (holder as EmptyViewHolder).bind(item.title, item.type, position > 0)
        }
    }
}
