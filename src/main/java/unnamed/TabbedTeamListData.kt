/*
 * Describes one tab of a team list, with its members and nested sub-tabs, as Serializable data
 * that can travel in a Bundle or Intent.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import java.io.Serializable

/**
 * Data class equality and hashCode include the mutable fields, so changing isFirst, tabAdapterId
 * or subTabs changes how an instance compares.
 */
data class TabbedTeamListData(
    val title: String,
    var engagementId: String,
    val teamMemberList: List<TeamMemberCustom>,
    var isFirst: Boolean = false,
    var tabAdapterId: Pair<Int, Int>? = null,
    var subTabs: MutableList<TabbedTeamListData> = mutableListOf(),
    val useTeamGrouping: Boolean = false
) : Serializable
