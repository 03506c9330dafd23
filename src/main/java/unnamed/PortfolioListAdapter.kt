/*
 * Lists portfolio header, asset and split rows. Each CollateralItem's SectionType ordinal is used
 * as its view type. onCreateViewHolder picks the layout and holder from that type, and
 * onBindViewHolder casts the holder back by the same type. The two when blocks must stay in step
 * or the casts fail.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

class PortfolioListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<CollateralItem> = ArrayList()

    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    fun setItems(data: List<CollateralItem>) {
        items = data
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * For example, an Asset item returns SectionType.Asset.ordinal, which onCreateViewHolder
     * matches to the asset layout.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SectionType.Header.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_portfolio_common_header, parent, false)
                ItemTitleViewHolder(view)
            }

            SectionType.Asset.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_asset_collateral, parent, false)
                CollateralAssetViewHolder(view)
            }

            SectionType.Split.ordinal -> {
                val rowView =
                    LayoutInflater.from(parent.context).inflate(R.layout.view_asset_split, parent, false)
                ItemViewHolder(rowView)
            }

            else -> {
                // Any unknown view type falls back to the header layout and holder.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_portfolio_common_header, parent, false)
                ItemTitleViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Split rows and any other type keep their inflated layout with nothing bound.
        when (item.type) {
            SectionType.Header -> {
                val viewHolder = holder as ItemTitleViewHolder
                // A null title is shown as an empty header.
                viewHolder.bind(item.title.orEmpty(), UiStyleName.Header, false)
            }

            SectionType.Asset -> {
                val viewHolder = holder as CollateralAssetViewHolder
                viewHolder.bind(item)
            }

            else -> return
        }
    }
}
