/*
 * Shows a fixed list of ReportItem rows. The click listener is both given to each holder and
 * attached to the whole row.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu

class WorldReportAdapter(
        val items: ArrayList<ReportItem>,
        private val clickListener: ClickListener<Any>
) : RecyclerView.Adapter<WorldReportViewHolder>() {

    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorldReportViewHolder {
        // Kept for binding, so the parent's context must be an ActivityBaseMenu or the cast in
        // onBindViewHolder fails.
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_world_report, parent, false)
        return WorldReportViewHolder(view, clickListener)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: WorldReportViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, context as ActivityBaseMenu)
        holder.itemView.setOnClickListener {
            // Looks up the item by the position captured when the row was bound.
            clickListener.onItemClick(items[position])
        }
    }
}
