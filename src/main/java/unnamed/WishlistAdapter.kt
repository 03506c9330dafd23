/*
 * Shows a list of wish items as cards: tapping a card toggles the item's selection, and an info
 * button opens a detail popup. checkedItems reports the items selected so far. onCreateViewHolder
 * stores the parent's context, and both onBindViewHolder and the popup lookup rely on it, so
 * binding assumes a holder was created first. The popup is found in the activity's fragment
 * manager by popupTag and is shown only when its isShown() is false.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.capgemini.edge.capgeminiengage.R

class WishlistAdapter(data: List<AvailabilityWishItem>): RecyclerView.Adapter<WorkflowItemViewHolder>() {
    private var items: List<AvailabilityWishItem> = data
    var context: Context? = null

    val popupTag = "WISHLIST_INFO_POPUP"

    /**
     * Rebuilt on every read by filtering items on isSelected, so it reflects toggles made since
     * the last read. The result is empty when nothing is selected.
     */
    val checkedItems: List<AvailabilityWishItem>
        get() {
            val checked = arrayListOf<AvailabilityWishItem>()
            items.forEach {
                if (it.isSelected) {
                    checked.add(it)
                }
            }
            return checked
        }

    override fun onBindViewHolder(holder: WorkflowItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, context!!)
        holder.itemView.findViewById<CardView>(ResourceIds.cardView).setOnClickListener {
            // The flag is kept on the item itself, not in the holder, so the selection survives
            // recycling and rebinding. bindAvailability then redraws that state.
            item.isSelected = !item.isSelected
            holder.bindAvailability(item)
        }
        holder.itemView.findViewById<ImageButton>(ResourceIds.open_info_popup_btn).setOnClickListener {
            if (getOrCreatePopup(item).isShown().not()) {
                getOrCreatePopup(item).show((context as AppCompatActivity).supportFragmentManager, popupTag)
            }
        }
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WorkflowItemViewHolder {
        // Kept because the adapter gets no context when it is built; the context!! in
        // onBindViewHolder and the casts in getOrCreatePopup depend on this having run.
        context = viewGroup.context
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.avaibility_workflow_wish_item, viewGroup, false)
        return WorkflowItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Reuses the popup already added under the tag, else creates a new one
    private fun getOrCreatePopup(wishItem: AvailabilityWishItem): WishlistItemFragment {
        return ((context as AppCompatActivity).supportFragmentManager.findFragmentByTag(popupTag)
            ?: WishlistItemFragment.newInstance(wishItem)) as WishlistItemFragment
    }
}
