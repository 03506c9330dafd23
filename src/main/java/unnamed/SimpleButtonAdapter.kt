/*
 * Shows a list of strings as a column of buttons and reports the tapped row's string to a
 * ClickListener. The list is kept as passed in, so changes to it appear only after the usual
 * RecyclerView notify calls.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

class SimpleButtonAdapter(private val data: ArrayList<String>, private val onClickListener: ClickListener<String>) :
        RecyclerView.Adapter<SimpleButtonAdapter.ButtonViewHolder>() {

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        val name = data[position]
        holder.bind(name, onClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_row_simple_button, parent, false)
        return ButtonViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val button = itemView.findViewById<Button>(R.id.button)

        /**
         * This runs on every bind, so a recycled row gets the font again and its listener is
         * replaced to report the name it now shows.
         */
        fun bind(name: String, onClickListener: ClickListener<String>) {
            val uiUtils = UiUtils(itemView.context)
            uiUtils.applyRegularFont(button)

            button.text = name

            itemView.setOnClickListener {
                onClickListener.onItemClick(name)
            }
        }
    }

}
