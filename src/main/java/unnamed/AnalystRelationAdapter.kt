/*
 * Shows analyst relation entries in a RecyclerView and reports taps on them. Each row is inflated
 * from one layout into an OfferGroupViewHolder and bound with the entry's child and parent names.
 * A tap on a row emits that row's entry on clickSubject. replaceData swaps the backing list's
 * contents and redraws every row.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioAnalystRelationData

/**
 * Adapter class for a relation data list.
 */
open class AnalystRelationAdapter(context: Context, private val entities: ArrayList<PortfolioAnalystRelationData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A PublishSubject delivers only to subscribers present when it emits, so a tap made before
     * anything subscribes is lost.
     */
    val clickSubject: PublishSubject<PortfolioAnalystRelationData> = PublishSubject.create()

    /**
     * Clears and refills the same list object given to the constructor, so the caller's list
     * changes too; passing an empty list leaves zero rows.
     */
    fun replaceData(entities: List<PortfolioAnalystRelationData>) {
        this.entities.clear()
        this.entities.addAll(entities)

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = this.entities.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val c = this.entities[position]
        // getItemViewType is not overridden and onCreateViewHolder only builds
        // OfferGroupViewHolder, so this cast holds for every row.
        val groupHolder = (holder as OfferGroupViewHolder)
        groupHolder.bind(c.childName, c.parentName)
        // The listener is reset on every bind, so a recycled row view emits the entry it currently
        // shows.
        groupHolder.getView().setOnClickListener({
            clickSubject.onNext(c)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return OfferGroupViewHolder(inflater.inflate(R.layout.list_row_analyst_relation, parent, false))
    }

}
