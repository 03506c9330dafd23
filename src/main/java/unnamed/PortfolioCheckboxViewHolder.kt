/*
 * Binds a SelectableItem to a checkbox row: the checkbox shows the item's selection state, and the
 * label shows its name in the regular font.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class PortfolioCheckboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = PortfolioCheckboxRowBinding.bind(itemView)

    fun bind(entity: SelectableItem) {
        binding.apply {
            checkbox.apply {
                isChecked = entity.isSelected
                // The tint is read from UserInfo on each bind, so it follows the current primary
                // color.
                buttonTintList = ColorStateList.valueOf(UserInfo.getInstance().primaryColorHex)
            }
            name.text = entity.name
            UiUtils(itemView.context).applyRegularFont(name)
        }
    }

}
