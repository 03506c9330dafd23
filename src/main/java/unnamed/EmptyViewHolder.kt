package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

/**
 * A row with no content of its own (a bare View for unknown row types), or a title row
 * (list_row_title) of the offer lists: type 101 is a section title, 102 a subtitle; a title with
 * space gets a gap above it.
 */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(title: String?, type: Int, hasSpace: Boolean) {
        // A bare View has no title child, so binding it does nothing.
        val titleView = itemView.findViewById<TextView>(R.id.title) ?: return
        titleView.text = title
        if (type == 101) {
            UiUtils(itemView.context).applyBoldFont(titleView)
        } else {
            UiUtils(itemView.context).applyRegularFont(titleView)
        }
        // Only the top padding changes. Setting 0 as well as 24dp resets rows recycled from a
        // spaced title.
        itemView.setPadding(itemView.paddingLeft, if (hasSpace) UiUtils.dpToPx(itemView.context, 24) else 0, itemView.paddingRight, itemView.paddingBottom)
    }
}
