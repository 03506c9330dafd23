/*
 * Shows a mixed list of PortfolioCommonData in a RecyclerView, with one row style for each
 * UiStyleName. getItemViewType returns the entry's type ordinal, onCreateViewHolder turns that
 * ordinal into a layout and holder class, and onBindViewHolder casts the holder back by the same
 * type, so the two branches must agree for every style. The same set of styles appears in both;
 * any other style gets an empty view and no binding. Clicks on active rows go to
 * SectionListener.onSectionSelected with the entry's idData, and for some styles its title.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.capgemini.edge.capgeminiengage.R

/**
 * entities is the caller's own ArrayList, so setOffers changes the caller's list too.
 */
class PortfolioSectionAdapter(private val context: Context, private val entities: ArrayList<PortfolioCommonData>, private val listener: SectionListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaces every entry and redraws all rows; if offers is the same object as entities, clear
     * empties it first and nothing is added back.
     */
    fun setOffers(offers: List<PortfolioCommonData>) {
        entities.clear()
        entities.addAll(offers)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    /**
     * Checks each type against enum ordinals, matching getItemViewType, so the mapping does not
     * depend on enum order.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == UiStyleName.StaticHeader.ordinal) {
            return PortfolioQuoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_portfolio_static_header, parent, false))
        } else if (viewType == UiStyleName.ButtonHighlighted.ordinal) {
            val commonButtonView = LayoutInflater.from(parent.context).inflate(R.layout.list_portfolio_common_button, parent, false)
            // Highlighted rows reuse the plain button layout with a star drawable in the arrow
            // button.
            commonButtonView.findViewById<ImageButton>(ResourceIds.arrow).setImageDrawable(ContextCompat.getDrawable(parent.context, R.drawable.ic_star))

            return ContentItemViewHolder(commonButtonView)
        } else if (viewType == UiStyleName.Button.ordinal) {
            return ContentItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_portfolio_common_button, parent, false))
        } else if (viewType == UiStyleName.ButtonWithoutArrow.ordinal) {
            val commonButtonView = LayoutInflater.from(parent.context).inflate(R.layout.list_portfolio_common_button, parent, false)
            // GONE removes the arrow from the layout, so it takes no space.
            commonButtonView.findViewById<ImageButton>(ResourceIds.arrow)
                    .setVisibility(View.GONE)
            return ContentItemViewHolder(commonButtonView)
        } else if (viewType == UiStyleName.ButtonOfferDetails.ordinal) {
            return OfferDetailsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_row_tag_offercomponents, parent, false))
        } else if (viewType == UiStyleName.Header.ordinal || viewType == UiStyleName.HeaderSecondary.ordinal || viewType == UiStyleName.HeaderTertiary.ordinal) {
            return ItemTitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_portfolio_common_header, parent, false))
        } else if (viewType == UiStyleName.ButtonExternalFile.ordinal) {
            // This holder gets the adapter's context rather than the parent's.
            return CollateralViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_row_external_file, parent, false), context)
        } else if (viewType == UiStyleName.ButtonWithIndentation.ordinal) {
            return ContentItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_portfolio_common_button_with_identation, parent, false))
        } else if (viewType == UiStyleName.ButtonWithArrowAndIcon.ordinal) {
            return CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_portfolio_button_with_arrow_and_icon, parent, false))
        }

        // Fallback for any other type: a bare View that onBindViewHolder leaves alone through its
        // else branch.
        return EmptyViewHolder(View(parent.context))
    }

    override fun getItemViewType(position: Int): Int {
        return entities[position].type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = entities[position]

        when (currentItem.type) {
            UiStyleName.StaticHeader -> {
                (holder as PortfolioQuoteViewHolder).bindItem(currentItem.title, currentItem.additionalLabel, currentItem.additionalInfo, currentItem.idData)
            }
            // Four button styles share ContentItemViewHolder and differ only in layout, background
            // and arrow.
            UiStyleName.Button, UiStyleName.ButtonWithoutArrow, UiStyleName.ButtonWithIndentation, UiStyleName.ButtonHighlighted -> {
                (holder as ContentItemViewHolder).bind(currentItem, context)
                // The light font is applied to the title on every bind, after the holder's own
                // bind.
                UiUtils(holder.itemView.context).applyLightFont(holder.titleView)
                // Clearing the listener matters because a reused holder may still carry the click
                // listener of an active row it showed before.
                if (currentItem.isInactive) {
                    holder.cardView.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.backgroundGrayLight))
                    holder.itemView.setOnClickListener(null)
                } else {
                    // The colour is set on both paths because a reused card keeps whatever colour
                    // it was last given.
                    if (currentItem.type != UiStyleName.ButtonHighlighted) {
                        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, android.R.color.white))
                    } else {
                        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.backgroundPurplelight))
                    }

                    // Captures this position's entry; with a null idData the click does nothing.
                    holder.itemView.setOnClickListener {
                        if (currentItem.idData != null) {
                            listener.onSectionSelected(currentItem.idData, currentItem.title)
                        }
                    }
                }
            }
            // Only the first row passes false: position 0 gives false and position 3 gives true.
            UiStyleName.Header -> (holder as ItemTitleViewHolder).bind(currentItem.title, currentItem.type, position > 0)
            // Secondary and tertiary headers always pass false, whatever their position.
            UiStyleName.HeaderSecondary, UiStyleName.HeaderTertiary -> (holder as ItemTitleViewHolder).bind(currentItem.title, currentItem.type, false)
            UiStyleName.ButtonOfferDetails -> {
                (holder as OfferDetailsViewHolder).run {
                    bind(currentItem.title, context)
                    clickTarget.setOnClickListener {
                        if (currentItem.idData != null) {
                            // Offer-detail clicks pass null in place of the title.
                            listener.onSectionSelected(currentItem.idData, null)
                        }
                    }
                }
            }
            UiStyleName.ButtonExternalFile -> {
                // Entries of this type must be PortfolioMenuItem, or the cast throws
                // ClassCastException.
                val portfolioMenuItem = currentItem as PortfolioMenuItem
                (holder as CollateralViewHolder).run {
                    bind(portfolioMenuItem.title, portfolioMenuItem.subtitle, portfolioMenuItem.detail, portfolioMenuItem.additionalLabel)
                    clickTarget.setOnClickListener {
                        if (portfolioMenuItem.idData != null) {
                            listener.onSectionSelected(portfolioMenuItem.idData, null)
                        }
                    }
                }
            }
            // Same inactive and active handling as the plain buttons, but the active colour is
            // always white and no font is changed.
            UiStyleName.ButtonWithArrowAndIcon -> {
                (holder as CardViewHolder).run {
                    bind(currentItem)
                    if (currentItem.isInactive) {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.backgroundGrayLight))
                        holder.itemView.setOnClickListener(null)
                    } else {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, android.R.color.white))
                        holder.itemView.setOnClickListener {
                            if (currentItem.idData != null) {
                                listener.onSectionSelected(currentItem.idData, currentItem.title)
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
