/*
 * Shows a list of ContentHistory entries in a RecyclerView, with one layout and view-holder class
 * for each change type. getItemViewType returns the enum ordinal, onCreateViewHolder maps that
 * ordinal back to a layout and holder, and onBindViewHolder casts the holder by the entry's change
 * type, so all three must stay in step. Featured-change and new-idea rows also receive the current
 * search query.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.ContentHistory

open class ContentHistoryAdapter(private val statusHistoryList: List<ContentHistory>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var searchQuery: String? = null
    /**
     * This only stores the query and does not notify the adapter. Rows show a new query only when
     * they are next bound.
     */
    fun setSearchQuery(searchQuery: String?) {
        this.searchQuery = searchQuery
    }

    override fun getItemCount(): Int {
        return statusHistoryList.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null changeType maps to 0, which is the same view type as whichever ChangeType has
        // ordinal 0.
        return statusHistoryList.get(position).changeType?.ordinal ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contentHistoryItem = statusHistoryList[position]
        // Each cast relies on onCreateViewHolder having built the matching holder for this entry's
        // ordinal. Entries with a null changeType, or any other type, bind nothing.
        when (contentHistoryItem.changeType) {
            ContentHistory.ChangeType.FEATUREDCHANGE -> (holder as HistoryViewHolder).bind(
                contentHistoryItem,
                searchQuery
            )
            ContentHistory.ChangeType.NEWIDEA -> {
                (holder as NewIdeaViewHolder).bind(contentHistoryItem, searchQuery)
            }
            ContentHistory.ChangeType.VOTINGDEADLINE -> (holder as VotingDeadlineViewHolder).bind(
                contentHistoryItem
            )
            ContentHistory.ChangeType.STATUSCHANGE -> (holder as ContentHistoryViewHolder).bind(
                contentHistoryItem
            )
            else -> {}
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == ContentHistory.ChangeType.FEATUREDCHANGE.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_idea_of_the_day, parent, false)
            viewHolder = HistoryViewHolder(view)
        } else if (viewType == ContentHistory.ChangeType.NEWIDEA.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_idea_new_idea, parent, false)
            viewHolder = NewIdeaViewHolder(view)
        } else if (viewType == ContentHistory.ChangeType.VOTINGDEADLINE.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_idea_voting_deadline, parent, false)
            viewHolder = VotingDeadlineViewHolder(view)
        } else if (viewType == ContentHistory.ChangeType.STATUSCHANGE.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_idea_status_change, parent, false)
            viewHolder = ContentHistoryViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_idea_status_change, parent, false)
            viewHolder = ContentHistoryViewHolder(view)
        }
        return viewHolder
    }
}
