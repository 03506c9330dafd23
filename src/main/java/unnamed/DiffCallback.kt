package unnamed

import androidx.recyclerview.widget.DiffUtil

/** Search results are the same item when kind and id match, unchanged when title and text match too. */
class DiffCallback : DiffUtil.ItemCallback<SearchResult>() {
    /**
     * Identity is the pair of type and id, so equal ids of different types are different rows.
     */
    override fun areItemsTheSame(oldItem: SearchResult, newItem: SearchResult) =
        oldItem.type == newItem.type && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: SearchResult, newItem: SearchResult) =
        areItemsTheSame(oldItem, newItem) && oldItem.title == newItem.title && oldItem.content == newItem.content
}
