/*
 * Shows portfolio offer partners as rows of title and logo. It publishes each tapped partner
 * through a PublishSubject that callers reach via getClickSubject. The adapter keeps the list
 * passed to its constructor and edits that same list in place.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferPartnersData

open class PartnersAdapter(context: Context, entities: ArrayList<PortfolioOfferPartnersData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // region VARIABLES

    private val entities = entities
    /**
     * A PublishSubject delivers only clicks emitted after a subscriber attaches; earlier taps are
     * dropped.
     */
    private val clickSubject: PublishSubject<PortfolioOfferPartnersData> = PublishSubject.create()

    // endregion

    // region FUNCTIONS

    fun getClickSubject() : PublishSubject<PortfolioOfferPartnersData> {
        return clickSubject
    }

    fun replaceItems(list: List<PortfolioOfferPartnersData>) {
        // Clears and refills the caller's own list object, then redraws every row, since no finer
        // change is reported.
        entities.clear()
        entities.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.list_portfolio_offer_partner, parent, false)
        return PartnerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = entities.get(position)
        (holder as PartnerViewHolder).bind(entity.title, entity.logo)

        // Set on every bind so that a recycled row emits the entity now at its position, not the
        // one it showed before.
        holder.view.setOnClickListener {
            clickSubject.onNext(entity);
        }
    }

    // endregion

}
