/*
 * Holds one title row of a RecyclerView: the bold font is applied once when the holder is created,
 * and bind sets the text and the primary-dark color each time.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)

    init {
        applyTheme()
    }

    private fun applyTheme() {
        val uiUtils = UiUtils(itemView.context)
        uiUtils.applyBoldFont(titleView)
    }

    fun bind(title: String) {
        titleView.text = title
        titleView.setTextColor(itemView.context.getColor(com.capgemini.edge.capgeminiengage.R.color.colorPrimaryDark))
    }
}
