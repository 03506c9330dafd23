/*
 * Turns a paged list of PortfolioIdea items into rows inflated from list_row_idea_board_idea, each
 * filled by PortfolioIdeaViewHolder. A new list arrives through setItems. The paging adapter uses
 * IdeaDiffCallback to compare the old and new lists, so only rows whose idea changed are bound
 * again.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea

/**
 * Paged list of idea board ideas; each row opens the idea (or its draft in the editor).
 */
class IdeaAdapter(val postActionListener: PostActionListener) : PagedListAdapter<PortfolioIdea, PortfolioIdeaViewHolder>(IdeaDiffCallback) {

    fun setItems(ideas: PagedList<PortfolioIdea>?) = submitList(ideas)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortfolioIdeaViewHolder {
        val ideaLayout = LayoutInflater.from(parent.context).inflate(R.layout.list_row_idea_board_idea, parent, false)
        return PortfolioIdeaViewHolder(ideaLayout)
    }

    override fun onBindViewHolder(holder: PortfolioIdeaViewHolder, position: Int) {
        // getItem returns null for a position whose page has not loaded yet, and such a row is not
        // bound.
        getItem(position)?.let { holder.bind(it) }
    }

    private object IdeaDiffCallback : DiffUtil.ItemCallback<PortfolioIdea>() {
        /**
         * Identity rests on the id alone, so an idea whose votes change stays the same row and is
         * only bound again, not removed and inserted.
         */
        override fun areItemsTheSame(oldItem: PortfolioIdea, newItem: PortfolioIdea) = oldItem.id == newItem.id

        /**
         * Only these five values are compared, so a change to any other field of an idea with the
         * same id does not rebind its row. Status is compared by name and image by URL, and both
         * sides null counts as equal.
         */
        override fun areContentsTheSame(oldItem: PortfolioIdea, newItem: PortfolioIdea) =
                oldItem.title == newItem.title && oldItem.votes == newItem.votes && oldItem.comments == newItem.comments &&
                        oldItem.status?.name == newItem.status?.name && oldItem.image?.url == newItem.image?.url
    }
}
