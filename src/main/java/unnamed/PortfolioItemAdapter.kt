/*
 * Renders a paged list of portfolio entries in several row styles and forwards taps to a
 * SectionListener. Each item's UiStyleName ordinal is its view type. onCreateViewHolder picks a
 * layout and holder class from that ordinal, and onBindViewHolder casts the holder back by the
 * same style, so the two methods must stay in step for each style. Items are compared by the
 * DiffUtil callback given to the constructor. Styles with no branch get an empty view and no
 * binding.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferPartnersData

class PortfolioItemAdapter(private val context: Context, private val listener: SectionListener, diffCallback: DiffUtil.ItemCallback<PortfolioCommonData>) :
        PagedListAdapter<PortfolioCommonData, RecyclerView.ViewHolder>(diffCallback) {

    override fun getItemViewType(position: Int): Int {

        // A null item, which a paged list returns for a placeholder not yet loaded, uses view type
        // 0, the ordinal of the first UiStyleName. View types follow the enum's declaration order.
        return getItem(position)?.type?.ordinal ?: 0
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = getItem(position)
        // Placeholders are skipped, so a recycled holder keeps whatever it last showed until the
        // item loads.
        if (item != null) {

            when (item.type) {
                UiStyleName.Button,

                UiStyleName.ButtonWithoutArrow,
                UiStyleName.ButtonHighlighted ->  {

                    val contentHolder = (holder as ContentItemViewHolder)
                    contentHolder.bind(item, context)

                    val uiUtils = UiUtils(holder.itemView.context)
                    uiUtils.applyLightFont(contentHolder.titleView)

                    // Inactive rows turn grey and drop their click listener. Clearing the listener
                    // matters because the holder is recycled and may still carry the listener of
                    // an earlier row.
                    if (item.isInactive){

                        contentHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.backgroundGrayLight))
                        holder.itemView.setOnClickListener(null)

                    }  else {

                        // Active highlighted rows get the light purple background and all other
                        // active buttons get white, which overwrites whatever colour a recycled
                        // holder had.
                        if (item.type != UiStyleName.ButtonHighlighted) {

                            contentHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, android.R.color.white))

                        } else {

                            contentHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.backgroundPurplelight))
                        }

                        // A tap on a row without an id does nothing; otherwise the row's id and
                        // title go to the listener.
                        holder.itemView.setOnClickListener { _ ->

                            item.idData?.apply {

                                listener.onSectionSelected(item.idData, item.title)
                            }
                        }
                    }
                }

                // A header is bound with true as its third argument except at position 0, so the
                // first row is bound differently from later rows. Secondary headers always get
                // false.
                UiStyleName.Header ->  {

                    (holder as ItemTitleViewHolder).bind(item.title, item.type, position > 0)
                }

                UiStyleName.HeaderSecondary ->  {

                    (holder as ItemTitleViewHolder).bind(item.title, item.type, false)
                }

                UiStyleName.ButtonOfferDetails -> {

                    val contentHolder = (holder as OfferDetailsViewHolder)
                    contentHolder.bind(item.title, context)

                    contentHolder.clickTarget.setOnClickListener { _ ->
                        item.idData?.apply {
                            listener.onSectionSelected(item.idData, null)
                        }
                    }
                }

                UiStyleName.ButtonExternalFile -> {

                    // Items of this style must be PortfolioMenuItem, or this cast throws
                    // ClassCastException.
                    val galleryItem = item as PortfolioMenuItem
                    val collateralHolder = (holder as CollateralViewHolder)

                    collateralHolder.bind(galleryItem.title, galleryItem.subtitle, galleryItem.detail, galleryItem.additionalLabel)

                    collateralHolder.clickTarget.setOnClickListener { _ ->
                        galleryItem.idData?.apply {
                            listener.onSectionSelected(galleryItem.idData, null)
                        }
                    }

                }

                UiStyleName.ButtonOfferPartners -> {

                    // Items of this style must be PortfolioOfferPartnersData. The listener is
                    // called on every tap, with the id turned into a string.
                    val galleryItem = item as PortfolioOfferPartnersData
                    val partnerHolder = (holder as PartnerViewHolder)

                    partnerHolder.bind(galleryItem.title, galleryItem.logo)

                    partnerHolder.view.setOnClickListener { _ ->
                        item.let {
                            listener.onSectionSelected("${galleryItem.idData}", null)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var holder: RecyclerView.ViewHolder

        // The highlighted, plain and no-arrow button styles share one layout. Highlighted swaps
        // the arrow icon for a star, and ButtonWithoutArrow hides the arrow.
        if(viewType == UiStyleName.ButtonHighlighted.ordinal){
            val rowView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_portfolio_common_button, parent, false)

            val arrow = rowView.findViewById<ImageButton>(ResourceIds.arrow)

            arrow.setImageDrawable(ContextCompat.getDrawable(parent.context, R.drawable.ic_star))

            holder = ContentItemViewHolder(rowView)

        } else if (viewType == UiStyleName.Button.ordinal) {

            val rowView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_portfolio_common_button, parent, false)

            holder = ContentItemViewHolder(rowView)

        } else if (viewType == UiStyleName.ButtonWithoutArrow.ordinal) {

            val rowView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_portfolio_common_button, parent, false)

            val arrow = rowView.findViewById<ImageButton>(ResourceIds.arrow)
            arrow.visibility = View.GONE

            holder = ContentItemViewHolder(rowView)

        } else if (viewType == UiStyleName.ButtonOfferDetails.ordinal){

            val rowView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_row_tag_offercomponents, parent, false)

            holder = OfferDetailsViewHolder(rowView)

        } else if (viewType == UiStyleName.Header.ordinal  || viewType == UiStyleName.HeaderSecondary.ordinal) {

            val rowView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_portfolio_common_header, parent, false)
            holder = ItemTitleViewHolder(rowView)

        } else if (viewType == UiStyleName.ButtonExternalFile.ordinal) {

            val rowView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_row_external_file, parent, false)
            holder =  CollateralViewHolder(rowView, context)

        } else if (viewType == UiStyleName.ButtonOfferPartners.ordinal) {

            val rowView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_portfolio_offer_partner, parent, false)
            holder =  PartnerViewHolder(rowView)

        } else {

            // Any other view type gets a blank View, so the list can still lay that row out.
            holder = EmptyViewHolder(View(parent.context))

        }
        return holder
    }
}
