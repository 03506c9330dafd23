package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * Search results are the same item when kind and id match, and show the same when title and
 * content do too.
 */
class DiffCallback : DiffUtil.ItemCallback<SearchResult>() {
    override fun areItemsTheSame(oldItem: SearchResult, newItem: SearchResult): Boolean =
        oldItem.type == newItem.type && oldItem.id == newItem.id && oldItem.title == newItem.title

    override fun areContentsTheSame(oldItem: SearchResult, newItem: SearchResult): Boolean =
        areItemsTheSame(oldItem, newItem) && oldItem.content == newItem.content
}
