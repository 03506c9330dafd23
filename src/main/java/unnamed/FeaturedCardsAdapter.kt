/*
 * Shows a list of FeaturedHomeCard items in a RecyclerView. Each row inflates
 * list_row_featured_item into a FeaturedCardViewHolder, and binding passes that holder the card at
 * its position. The list is a private val with no setter, so the adapter shows only the list it
 * was built with.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.FeaturedHomeCard

/**
 * Featured card adapter for the recycler view.
 */
class FeaturedCardsAdapter(private val featuredCards: List<FeaturedHomeCard>) :
        RecyclerView.Adapter<FeaturedCardViewHolder>() {

    override fun onBindViewHolder(holder: FeaturedCardViewHolder, position: Int) {
        holder.bind(featuredCards[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeaturedCardViewHolder {
        return FeaturedCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_row_featured_item, parent, false))
    }

    override fun getItemCount(): Int {
        return featuredCards.size
    }

}
