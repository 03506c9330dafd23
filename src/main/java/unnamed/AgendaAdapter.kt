/*
 * Shows agenda entries from a paged list and gives the first row, and any row whose start month
 * differs from the row above it, a header layout. getItemViewType picks the layout and
 * onCreateViewHolder inflates it into an AgendaViewHolder. onBindViewHolder then binds the entry,
 * tells the holder whether it is a header row, and routes taps into clickSubject.
 * AgendaDiffCallback lets the paging library work out which rows changed when a new list arrives.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.adapters.ViewType
import com.capgemini.edge.capgeminiengagement.api.Agenda
import java.util.Calendar

class AgendaAdapter : PagedListAdapter<Agenda, RecyclerView.ViewHolder>(AgendaDiffCallback()) {

    /**
     * Emits the bound Agenda each time a row is tapped; a PublishSubject does not replay, so
     * subscribers only see taps made after they subscribe.
     */
    val clickSubject: PublishSubject<Agenda>


    init {
        clickSubject = PublishSubject.create()
    }

    override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return ViewType.ITEMWITHHEADER.value
            } else {
                val previousItem = getItem(position - 1)
                val currentItem = getItem(position)
                // Neighbouring items can be null while their page is still loading, and then the
                // row falls back to the plain ITEM layout.
                if (previousItem != null && currentItem != null) {
                    var sCal = Calendar.getInstance()
                    sCal.time = previousItem.startDate
                    val previousMonth = sCal.get(Calendar.MONTH)
                    sCal = Calendar.getInstance()
                    sCal.time = currentItem.startDate
                    // Only Calendar.MONTH is compared. For example, a row starting 3 March after
                    // one starting 28 February gets a header, but two rows in the same month do
                    // not.
                    if (previousMonth != sCal.get(Calendar.MONTH)) {
                        return ViewType.ITEMWITHHEADER.value
                    }
                }
            }
            return ViewType.ITEM.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var vh: AgendaViewHolder

        // Both view types use AgendaViewHolder, and only the inflated layout differs.
        if (viewType == ViewType.ITEMWITHHEADER.value) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_row_agenda_with_header_tile, parent, false)
            vh = AgendaViewHolder(v, parent.context)

        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_row_agenda_tile, parent, false)
            vh = AgendaViewHolder(v, parent.context)
        }

        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The !! assumes the item at this position is loaded, so a null placeholder would throw
        // here.
        val agenda = getItem(position)!!
        val eventWithHeaderViewHolder = holder as AgendaViewHolder
        // The header flag comes from the holder's view type, which always matches the layout
        // inflated for it in onCreateViewHolder.
        eventWithHeaderViewHolder.bind(agenda, holder.getItemViewType() == ViewType.ITEMWITHHEADER.value)
            // The listener is set again on every bind, so a recycled view emits the entry it now
            // shows rather than the one it showed before.
            holder.itemView.setOnClickListener {
                clickSubject.onNext(agenda)
            }
    }



    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is AgendaViewHolder) {
            // Each holder goes through resetImage before RecyclerView reuses it for another
            // position.
            holder.resetImage()
        }
    }

    class AgendaDiffCallback : DiffUtil.ItemCallback<Agenda>() {
        override fun areItemsTheSame(oldItem: Agenda, newItem: Agenda): Boolean {
            // Rows are matched across lists by idAgendaEntry alone.
            return oldItem.idAgendaEntry == newItem.idAgendaEntry
        }

        override fun areContentsTheSame(oldItem: Agenda, newItem: Agenda): Boolean {
            // Contents count as unchanged only when all seven of these fields are equal, with a
            // null content on either side compared as null through ?. A change in any other field,
            // startDate included, does not by itself rebind the row.
            if (oldItem.customCardTitle != newItem.customCardTitle
                    || oldItem.idAgendaEntry != newItem.idAgendaEntry
                    || oldItem.content?.status != newItem.content?.status
                    || oldItem.content?.createdAt != newItem.content?.createdAt
                    || oldItem.title != newItem.title
                    || oldItem.subject != newItem.subject
                    || oldItem.email != newItem.email) {
                return false
            }

            return true
        }
    }
}
