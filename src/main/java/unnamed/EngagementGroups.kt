package unnamed

import com.capgemini.edge.capgeminiengagement.api.Engagement

class EngagementGroups {

    companion object{

        // Build the header sections from the engagements
        @JvmStatic
        fun buildSections(engagements: List<Engagement>): List<TabbedTeamListData> {
            // Sections hold root engagements that aren't hidden; each root's direct children
            // become its sub-tabs, in list order. Deeper descendants are never added.
            val headers = mutableListOf<TabbedTeamListData>()
            // keep only root engagements that are not hidden
            engagements.filter { it.idEngagementParent.isNullOrEmpty() && !it.hideOutOfPresSection }.forEachIndexed  { section, it ->
                val tabsList = engagements.filter { hasLink -> hasLink.idEngagementParent == it.idEngagement}
                val childFilter = ArrayList<TabbedTeamListData>(tabsList.size)
                tabsList.forEachIndexed {tab, x ->
                    childFilter.add(TabbedTeamListData(x.name, x.idEngagement, x.teamMembers, (section == 0 && tab == 0), Pair(headers.size,tab ), useTeamGrouping = x.useTeamGrouping ?: false))
                }
                // A section is preselected only when it is first and has no tabs, otherwise its
                // first tab already is. A tab index of -1 marks the section itself.
                headers.add(TabbedTeamListData(it.name, it.idEngagement, it.teamMembers, (section == 0 && childFilter.isEmpty()),Pair(headers.size,-1) ,childFilter, it.useTeamGrouping ?: false))

            }
            return headers
        }

        // Iterates through all items in list and removes any that has no members in it or its child engagements
        @JvmStatic
        fun selectVisible(engagements: List<Engagement>): List<Engagement> {
            // Order is kept. A parent with no members of its own stays if any descendant has
            // members.
            return engagements.filter { hasMembersOrChildren(it, engagements) }
        }

        // Get a flat list of all headers that have team members
        @JvmStatic
        fun flattenSections(data: List<TabbedTeamListData>): MutableList<TabbedTeamListData> {
            val result = mutableListOf<TabbedTeamListData>()
            // Leaf sections with members come first, then every tab with members from the grouped
            // sections. Grouped headers themselves are never included, even if they hold members.
            result.addAll(data.filter { t -> t.subTabs.isNullOrEmpty() && !t.teamMemberList.isNullOrEmpty() })
            data.filter {t -> !t.subTabs.isNullOrEmpty() }.forEach { group ->
                result.addAll( group.subTabs!!.filter { !it.teamMemberList.isNullOrEmpty() })
            }

            return result
        }

        // Recurses and looks for members in this entity or any of its child entries
        private fun hasMembersOrChildren(engagement: Engagement, list: List<Engagement>): Boolean {
            if(engagement.teamMembers.count()>0)
                return true
            // A parent id of null or empty never matches here, so roots are never children. A
            // cycle of parent ids would recurse forever.
            var subset = list.filter { hasLink -> hasLink.idEngagementParent == engagement.idEngagement}
            if(subset.count()==0)
                return false
            return subset.any { hasMembersOrChildren(it, list) }
        }
    }
}
