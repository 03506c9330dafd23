/*
 * Binds each item through the title and subtitle functions. Fonts are applied once per holder at
 * creation; text, subtitle visibility and the click listener are set again at each bind because
 * holders are recycled.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

/**
 * Cards with a title and an optional subtitle, one per item; a tap on a card hands its item to
 * onClick. The items shown are replaced by setItems.
 */
class TitledCardAdapter<T>(
    private var items: List<T>,
    private val title: (T) -> String?,
    private val subtitle: (T) -> String?,
    private val onClick: (T) -> Unit
) : RecyclerView.Adapter<TitledCardAdapter.CardViewHolder>() {

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.title)
        val subtitleView: TextView = view.findViewById(R.id.subtitle)
    }

    fun setItems(items: List<T>) {
        this.items = items
        // Every row is redrawn, since no diff between the old and new list is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_titled_card, parent, false)
        val holder = CardViewHolder(view)
        UiUtils(parent.context).applyMediumFont(holder.titleView)
        UiUtils(parent.context).applyLightFont(holder.subtitleView)
        return holder
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = title(item)
        val sub = subtitle(item)
        holder.subtitleView.text = sub
        // Visibility is set both ways, so a recycled holder that hid an empty subtitle shows the
        // next non-empty one.
        holder.subtitleView.visibility = if (sub.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The listener captures this position's item, replacing the one a recycled holder held.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = items.size
}
