/*
 * Holds a RecyclerView row whose only behaviour is writing a given string into its searchnoresults
 * TextView, looked up again on each setMessage call.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

class NoResultsViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    fun setMessage(string: String) {
        itemView.findViewById<TextView>(R.id.searchnoresults).text = string
    }


}
