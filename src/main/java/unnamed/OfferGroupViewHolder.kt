/*
 * Caches an offer group row's title and info text views, styling them once at construction so bind
 * only replaces their text.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

/** ViewHolder for an offer group row, showing a title and additional info.
 */
class OfferGroupViewHolder constructor(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val infoView: TextView = rootView.findViewById(R.id.additionalInfo)
    private val titleView: TextView = rootView.findViewById(R.id.group_title)

    init {
        with(UiUtils(rootView.context)) {
            applyRegularFont(infoView)
            applyBoldFont(titleView)
        }
    }

    /**
     * A null title or info leaves that view's text empty.
     */
    fun bind(title: String?, info: String?) {
        titleView.text = title
        infoView.text = info
    }

    fun getView(): View = rootView

}
