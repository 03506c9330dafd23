/*
 * Binds a list of market unit sectors to content cards in a RecyclerView. Each row shows the
 * sector title with the extra info line hidden. Inactive sectors are tinted and cannot be clicked.
 * Clicks on active rows are pushed to clickSubject, which callers subscribe to.
 */
package unnamed

import androidx.core.content.ContextCompat
import io.reactivex.subjects.PublishSubject
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MarketUnitSector
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView

class MarketSectorAdapter(val context: Context, private val marketUnitSectors: List<MarketUnitSector>) :
    RecyclerView.Adapter<MarketSectorAdapter.SectorViewHolder>() {

    /**
     * A PublishSubject only delivers clicks to observers already subscribed when the click
     * happens; earlier clicks are not replayed.
     */
    val clickSubject: PublishSubject<MarketUnitSector> = PublishSubject.create()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketSectorAdapter.SectorViewHolder =
            SectorViewHolder(LayoutInflater.from(context).inflate(R.layout.list_row_content_card, parent, false))

    override fun getItemCount() = marketUnitSectors.size

    override fun onBindViewHolder(holder: MarketSectorAdapter.SectorViewHolder, position: Int) {
        holder.bind(marketUnitSectors[position])
    }

    inner class SectorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView = itemView
        private val titleView = itemView.findViewById<TextView>(ResourceIds.title)
        private val additionalInfoView = itemView.findViewById<TextView>(ResourceIds.additionalInfo)
        /**
         * Read once when the holder is created, before any bind recolors the card, so the active
         * branch can restore it on a recycled holder.
         */
        private val defaultCardColor = itemView.findViewById<ContentCardView>(ResourceIds.card).cardBackgroundColor

        fun bind(marketUnitSector: MarketUnitSector) {
            val uiUtils = UiUtils(context)
            uiUtils.applyRegularFont(titleView)
            titleView.text = marketUnitSector.title?.value
            // Always hidden, so a recycled row never shows leftover info.
            additionalInfoView.visibility = View.GONE

            //only enable click if sector not inactive
            if (marketUnitSector.meta.status.equals("Inactive")) {
                // Both branches set the color and the listener, because a holder last bound to an
                // inactive sector may be reused for an active one, and the other way round.
                itemView.findViewById<ContentCardView>(ResourceIds.card)
                        .setCardBackgroundColor(ContextCompat.getColor(rootView.context, R.color.transparent_black_percent_05))
                // Clearing the listener stops a click handler left over from an earlier active
                // binding from firing.
                this.rootView.setOnClickListener(null)
            } else {
                itemView.findViewById<ContentCardView>(ResourceIds.card).setCardBackgroundColor(defaultCardColor)
                this.rootView.setOnClickListener {
                    clickSubject.onNext(marketUnitSector)
                }
            }
        }
    }
}
