/*
 * Lists team members mixed with header rows and picks each row's layout from the item's
 * ItemViewType, sent as its ordinal. Title and Subtitle get a header holder. Every other type gets
 * a PeopleViewHolder whose layout, bookmark visibility and tap behaviour depend on the type.
 * Bookmark toggles from any row go to a shared event bus, and taps open the team member screen.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityTeamMember
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton

open class TeamMembersAdapter(list: ArrayList<TeamMemberListItem>, cardType: ItemViewType, useTeamGrouping: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the caller's list object; replaceItems edits it in place.
     */
    private var items = list

    init {
        ArrayList(items)
    }

    /**
     * Hands subclasses the live list itself, so changes they make show up without notification.
     */
    protected fun getItems(): ArrayList<TeamMemberListItem> {
        return items
    }

    fun replaceItems(list: ArrayList<TeamMemberListItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // View types are enum ordinals, so reordering ItemViewType changes the view types that
        // onCreateViewHolder checks.
        return items[position].getType().ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context: Context = parent.context

        // Both header types share a single header layout; the type is passed again at bind time to
        // tell them apart.
        if (viewType == ItemViewType.Title.ordinal || viewType == ItemViewType.Subtitle.ordinal) {
            val inflater = LayoutInflater.from(context)
            val itemView = inflater.inflate(R.layout.team_member_common_header, parent, false)
            return TeamMemberHeaderViewHolder(itemView)
        } else {
            val inflater = LayoutInflater.from(context)
            val holder: PeopleViewHolder

            // StandaloneButton rows use the button layout and pass 1 to PeopleViewHolder; every
            // other member row passes 0.
            if (viewType == ItemViewType.StandaloneButton.ordinal) {
                val itemView = inflater.inflate(R.layout.list_row_teammember_button, parent, false)
                holder = PeopleViewHolder(context, itemView, 1)
            } else {
                val itemView = inflater.inflate(R.layout.list_row_teammember, parent, false)
                holder = PeopleViewHolder(context, itemView, 0)
            }

            // StandaloneButton, NoBookmark and GportContact rows hide the bookmark; the listener
            // below is still attached.
            if (viewType == ItemViewType.StandaloneButton.ordinal || viewType == ItemViewType.NoBookmark.ordinal || viewType == ItemViewType.GportContact.ordinal) {
                holder.hideBookmark()
            }

            // The listener receives the view type, not an adapter position, so its behaviour is
            // fixed per holder for its whole life.
            holder.setClickListener(TeamMemberClickListener(viewType, context, parent))
            // Every holder shares the one BookmarkChangeListener object.
            holder.bookmarkButton.setOnEventListener(BookmarkChangeListener)
            return holder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val valueItem = items[position]
        val type: ItemViewType = valueItem.getType()

        // Identity comparison works because each enum constant is a single instance.
        if (type === ItemViewType.Title || type === ItemViewType.Subtitle) {
            (holder as TeamMemberHeaderViewHolder).bind(valueItem.getText(), valueItem.getType())
        } else {
            (holder as PeopleViewHolder).avatarView.setImageDrawable(null)
            // The avatar is cleared first so a recycled row does not keep the previous member's
            // image unless bindRow sets a new one.
            holder.bindRow(valueItem.getMember(), valueItem.getMemberDetails())
        }
    }

    object BookmarkChangeListener : BookmarkButton.BookmarkListener {
        override fun onBookmarkChanged(bookmarked: Boolean) {
            // Posts only the new bookmarked flag, not which member changed.
            BookmarkEventBus.getInstance().post(bookmarked)
        }
    }

    class TeamMemberClickListener(
        private val position: Int,
        private val context: Context,
        private val parent: ViewGroup
    ) : PeopleViewHolder.OnMemberClickListener {

        override fun onMemberClick(custom: TeamMemberCustom) {
            // GportContact rows ignore taps; all other member rows open ActivityTeamMember with
            // the tapped member as an extra.
            if (position != ItemViewType.GportContact.ordinal) {
                val intent = Intent(context, ActivityTeamMember::class.java)
                intent.putExtra("PARAMETER_TEAMMEMBER", custom)
                parent.context.startActivity(intent)
            }
        }
    }
}
