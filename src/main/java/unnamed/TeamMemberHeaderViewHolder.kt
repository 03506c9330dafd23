/*
 * Sets a header row's title text and styles it by ItemViewType: Subtitle gets the light font at
 * 18sp, and Title gets the medium font. Other types keep the current style. Title does not reset
 * the text size, so a recycled holder that last showed a Subtitle keeps 18sp.
 */
package unnamed

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.R

/**
 * Shows a title row; the style depends on ItemViewType.
 */
class TeamMemberHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    fun bind(text: String?, type: ItemViewType) {
        titleView.text = text
        when (type) {
            ItemViewType.Subtitle -> {
                UiUtils(itemView.context).applyLightFont(titleView)
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
            ItemViewType.Title -> {
                UiUtils(itemView.context).applyMediumFont(titleView)
            }
            else -> {
            }
        }
    }
}
