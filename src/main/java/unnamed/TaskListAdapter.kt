/*
 * Shows selectable task items as checkbox rows, backed directly by the mutable list passed in.
 * Items are added, checked and removed by name, and each change sends the matching RecyclerView
 * notification so that rows rebind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

/**
 * The adapter keeps the caller's list itself, so changes made through either side are visible to
 * both.
 */
class TaskListAdapter(private val entities: MutableList<SelectableItem>) : RecyclerView.Adapter<PortfolioCheckboxViewHolder>() {

    /**
     * Returns true when no item is unselected, including when the list is empty.
     */
    fun allItemsDone(): Boolean {
        val unselectedItems = entities.filter { !it.isSelected }
        return unselectedItems.isEmpty()
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getItems(): List<SelectableItem> {
        return entities
    }

    fun addItem(item: SelectableItem) {
        entities.add(item)
        // The new item is appended, so its position is the old size: adding to three items
        // notifies position 3.
        notifyItemInserted(entities.size - 1)
    }

    /**
     * Only the first item with this name is changed, and an unknown name does nothing.
     */
    fun setItemChecked(name: String, isChecked: Boolean) {
        val idTask = entities.firstOrNull { it.name == name }
        idTask?.let {
            idTask.isSelected = isChecked
            notifyItemChanged(entities.indexOf(idTask))
        }
    }

    /**
     * Removes only the first item with this name and then rebinds every row instead of sending an
     * indexed removal.
     */
    fun removeItem(itemName: String) {
        val itemToRemove = entities.firstOrNull { it.name == itemName }
        itemToRemove?.let {
            entities.remove(it)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = entities.size

    override fun onBindViewHolder(holder: PortfolioCheckboxViewHolder, position: Int) {
        holder.bind(entities[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortfolioCheckboxViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_portfolio_idea_board_task_list, parent, false)
        return PortfolioCheckboxViewHolder(view)
    }
}
