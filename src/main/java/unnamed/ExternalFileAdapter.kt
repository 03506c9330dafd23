/*
 * Turns a fixed list of portfolio file records into RecyclerView rows built from the external-file
 * row layout and shown through CollateralViewHolder. Each bound row forwards taps on its click
 * target to the supplied listener with the record for that position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

class ExternalFileAdapter(private val entities: List<PortfolioFileCoreData>,
                          private val onExternalFileClick: OnExternalFileClickListener): RecyclerView.Adapter<CollateralViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollateralViewHolder {

        val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_row_external_file, parent, false)

        return CollateralViewHolder(v, parent.context)
    }

    override fun onBindViewHolder(holder: CollateralViewHolder, position: Int) {
        val entity = entities[position]
        holder.bind(entity.filename, entity.ext, entity.fileUrl, null)
        // The listener is set again on every bind because holders are recycled. Each row's click
        // must capture the entity now at this position, not the one bound earlier.
        holder.clickTarget.setOnClickListener {
            onExternalFileClick.onFileClick(entity)
        }

    }

    override fun getItemCount() = entities.size

    interface OnExternalFileClickListener {
        fun onFileClick(entity: PortfolioFileCoreData)
    }

}
