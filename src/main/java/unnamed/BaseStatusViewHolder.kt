/*
 * Abstract RecyclerView holder whose subclasses fill their view from one AirbusStatus in bind.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus

abstract class BaseStatusViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(status: AirbusStatus)
}
