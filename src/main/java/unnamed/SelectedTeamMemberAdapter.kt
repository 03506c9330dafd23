package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The team list when picking recipients to share with: a tap selects or deselects the member
 * instead of opening it; selected rows show activated. Starts from the given selected ids.
 */
class SelectedTeamMemberAdapter(list: ArrayList<TeamMemberListItem>, selectedIds: ArrayList<String>?) :
    TeamMembersAdapter(list, ItemViewType.ShareInEngageType, false) {

    /**
     * A copy, so toggling never changes the caller's list; a null list starts with nothing
     * selected.
     */
    val selectedRecordIds: ArrayList<String> = ArrayList(selectedIds ?: emptyList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Only member rows get the toggle and lose the bookmark; other view types keep the
        // parent's behaviour.
        if (holder is PeopleViewHolder) {
            holder.hideBookmark()
            holder.setClickListener { member ->
                val selected = !selectedRecordIds.remove(member.idTeamMember)
                if (selected) selectedRecordIds.add(member.idTeamMember)
                // the recipients screen adds or drops the member
                RecipientSelectionBus.post(RecipientSelectionBus.Event(member, selected))
                // Rebinds just the tapped row, so onBindViewHolder sets its activated state again.
                notifyItemChanged(holder.adapterPosition)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // A row without a member gives a null id, which is never in the list, so it is never
        // activated.
        holder.itemView.isActivated = getItems()[position].getMember()?.idTeamMember in selectedRecordIds
    }
}
