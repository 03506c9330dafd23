/*
 * Shows a mixed list of title rows and team member rows, using each item's role ordinal as the
 * view type. onCreateViewHolder maps the Title and TeamMember ordinals to their layouts and falls
 * back to the title layout for any other type. onBindViewHolder casts the holder according to the
 * same role.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R

class TeamListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<TeamMemberHolder> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // A null role gives view type 0, which is the ordinal of the first CardType constant.
        return items[position].role?.ordinal ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = items[position]

        // Items with a null role, or with a role other than Title or TeamMember, are not bound, so
        // their holder keeps whatever it showed before.
        item.role?.let { type ->
            when (type) {

                CardType.Title  -> (holder as TitleViewHolder).bind(item.key ?: "")
                CardType.TeamMember -> (holder as TeamMemberAnniversaryViewHolder).bind(item)
                else -> {
                    //do nothing
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            CardType.Title.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_static_header, parent, false)
                return TitleViewHolder(view)
            }
            CardType.TeamMember.ordinal  -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_anniversary_team_member, parent, false)
                return TeamMemberAnniversaryViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_static_header, parent, false)
                return TitleViewHolder(view)
            }
        }

    }
}
