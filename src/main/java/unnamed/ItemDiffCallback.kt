package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * Tells DiffUtil how to compare portfolio items. Items count as the same when their idData
 * matches. Their contents count as the same when idData, inactive flag, title, additional label
 * and type all match, so a change in any other field does not rebind the row.
 */
class ItemDiffCallback : DiffUtil.ItemCallback<PortfolioCommonData>() {
    override fun areContentsTheSame(oldItem: PortfolioCommonData, newItem: PortfolioCommonData): Boolean {
        return oldItem.idData == newItem.idData &&
                oldItem.isInactive == newItem.isInactive &&
                oldItem.title == newItem.title &&
                oldItem.additionalLabel == newItem.additionalLabel &&
                oldItem.type == newItem.type
    }

    override fun areItemsTheSame(oldItem: PortfolioCommonData, newItem: PortfolioCommonData): Boolean {
        return oldItem.idData == newItem.idData
    }
}
