/*
 * Shows a list of badges in a RecyclerView: each row inflates the awards row layout, and the badge
 * at that position is handed to a BadgeViewHolder to bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Badge
import java.util.ArrayList

class BadgeListAdapter(private val data: ArrayList<Badge>) : RecyclerView.Adapter<BadgeViewHolder>() {

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {

        val item = data.get(position)
        holder.bind(item)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BadgeViewHolder {
        // The row is inflated with the parent for layout parameters but not attached, because
        // RecyclerView adds the view itself.
        return BadgeViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.list_row_my_profile_awards, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
