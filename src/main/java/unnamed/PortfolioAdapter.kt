/*
 * Pages SearchResult items into a RecyclerView, choosing a layout and view holder by each item's
 * type. getItemViewType returns the type's ordinal, onCreateViewHolder maps that ordinal to a
 * holder, and onBindViewHolder casts the holder by the item's type. These three mappings must stay
 * in step when a type is added. Clicks on content and collateral rows go to the optional
 * clickListener.
 */
package unnamed

import android.view.LayoutInflater
import androidx.paging.PagedListAdapter

import com.capgemini.edge.capgeminiengage.R

class PortfolioAdapter : PagedListAdapter<SearchResult, androidx.recyclerview.widget.RecyclerView.ViewHolder>(DiffCallback()) {

    var clickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: SearchResult)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The enum ordinal serves as the view type, so reordering PortfolioItemType also changes
        // these ids.
        return item?.type!!.ordinal
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // PagedListAdapter returns null for placeholders not yet loaded; such rows are left
        // unbound.
        val item = getItem(position) ?: return
        when (item.type) {
            PortfolioItemType.People -> {
                (holder as PeopleViewHolder).bind(item)
            }
            // These four types share one layout and holder, showing title and content only.
            PortfolioItemType.OfferComponent,
            PortfolioItemType.Offer,
            PortfolioItemType.Partner,
            PortfolioItemType.GroupPriorities -> {
                (holder as ContentItemViewHolder).bindWithName(item.title, item.content)
                // Set on every bind, so a recycled row always reports the item it currently shows.
                holder.itemView.setOnClickListener { clickListener?.onItemClick(item) }
            }
            PortfolioItemType.Collateral -> {
                (holder as CollateralViewHolder)
                        .bind(item.title, (item as CollateralResult).ext, item.fileUrl, item.content)
                // Only the holder's click target reacts, not the whole row.
                holder.clickTarget.setOnClickListener { clickListener?.onItemClick(item) }
            }
            PortfolioItemType.SearchHint -> {
                (holder as NoResultsViewHolder).setMessage(item.title)
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder =
            when {
                viewType == PortfolioItemType.People.ordinal -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_teammember, parent, false)
                    PeopleViewHolder(parent.context, view)
                }
                viewType == PortfolioItemType.OfferComponent.ordinal ||
                        viewType == PortfolioItemType.Offer.ordinal ||
                        viewType == PortfolioItemType.Partner.ordinal ||
                        viewType == PortfolioItemType.GroupPriorities.ordinal -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.list_portfolio_common_button, parent, false)
                    ContentItemViewHolder(view)
                }
                viewType == PortfolioItemType.Collateral.ordinal -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_external_file, parent, false)
                    CollateralViewHolder(view, parent.context)
                }
                viewType == PortfolioItemType.SearchHint.ordinal -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_portfolio_search_hint, parent, false)
                    NoResultsViewHolder(view)
                }
                else -> {
                    // Unmatched view types get a blank View, so RecyclerView still receives a
                    // holder.
                    EmptyViewHolder(android.view.View(parent.context))
                }
            }

    override fun onViewAttachedToWindow(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only people rows are told when they attach; other holders ignore it.
        if (holder is PeopleViewHolder) {
            holder.onAttached()
        }
    }
}
