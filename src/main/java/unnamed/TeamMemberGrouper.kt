/*
 * Turns team members into a flat list of items, optionally split into nested groups with header
 * rows. With default grouping off, with no content fields, or with no field flagged for user
 * grouping, groupTeamMembers emits one item per member. Otherwise groupByFields recurses through
 * the flagged fields, one nesting level per field. Group order and header text come from the field
 * options held in UserInfo. Each member item carries a color looked up through the COLOR content
 * field.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.ContentField
import com.capgemini.edge.capgeminiengagement.api.ContentFieldValue
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants

class TeamMemberGrouper {

    private var lastResult = ArrayList<TeamMemberListItem>()

    /**
     * Chains three lookups: the first COLOR field, then the member's value for that field, then
     * the option with that value's option id. A miss at any step yields null.
     */
    private fun findColorOption(teamMemberColor: ArrayList<ContentFieldValue>?): String? {
        val colorField = UserInfo.getInstance().contentFields.firstOrNull({ it.fieldType == ContentConstants.FieldType.COLOR.toString() })
        val fieldValue = teamMemberColor?.firstOrNull({ it.idContentField == colorField?.idContentField })
        val colorOption = UserInfo.getInstance().contentFieldOptions.firstOrNull({ it.idContentFieldOption == fieldValue?.idContentFieldOption })

        return colorOption?.value
    }

    private fun buildItems(
        members: List<TeamMemberCustom>?,
        type: ItemViewType
    ): ArrayList<TeamMemberListItem> {

        val result = ArrayList<TeamMemberListItem>()

        // A null member list yields an empty result, and each item keeps the member itself and its
        // resolved color.
        members?.forEach { member ->
            result.add(TeamMemberListItem(member.idTeamMember, member.name, member.role, type, member, findColorOption(member.content?.contentFieldValue)))
        }

        return result
    }

    private fun createHeader(header: String, type: ItemViewType): TeamMemberListItem {
        // Header rows carry only the text and view type, while the id, role, member and color stay
        // null.
        return TeamMemberListItem(null, header, null, type, null, null)
    }

    fun groupTeamMembers(
        fullList: List<TeamMemberCustom>,
        type: ItemViewType,
        useDefaultGrouping: Boolean
    ): ArrayList<TeamMemberListItem> {
        lastResult.clear()
        if (useDefaultGrouping && !UserInfo.getInstance().contentFields.isNullOrEmpty()) {
            val availableGroupingFields = UserInfo.getInstance().contentFields.filter(
                { it.userGrouping == true })
            // Flagged fields nest in their contentFields order: the first field produces Title
            // headers and later ones Subtitle headers.
            if (availableGroupingFields.isEmpty()) return buildItems(fullList, type)
            lastResult =
                groupByFields(fullList, availableGroupingFields, 0, type)
            return lastResult
        } else {
            return buildItems(fullList, type)
        }
    }

    // Groups the members by the options of the field at [index], adding a header per group
    // and recursing into the next grouping field for each group.
    private fun groupByFields(
        fullList: List<TeamMemberCustom>?,
        availableGroupingFields: List<ContentField>,
        index: Int,
        type: ItemViewType
    ): ArrayList<TeamMemberListItem> {
        if (fullList.isNullOrEmpty()) return arrayListOf()
        val result = ArrayList<TeamMemberListItem>()
        // Expects at least one field flagged for grouping, since index 0 is read unconditionally.
        val groupingField = availableGroupingFields[index]
        val membersWithValue = ArrayList<TeamMemberCustom>()
        fullList.forEach { member ->
            val contentFieldValue = member.content?.contentFieldValue?.firstOrNull { contentFieldValue ->
                contentFieldValue?.idContentField == groupingField.idContentField
            }
            if (contentFieldValue != null) membersWithValue.add(member)
        }

        // Below the top level, members lacking a value for this field are listed first, ungrouped,
        // before the subgroups. At the top level such members are not added at all.
        if (index != 0) {
            val missingGroup = ArrayList<TeamMemberCustom>()
            fullList.forEach { member ->
                val contentValue = member.content?.contentFieldValue?.firstOrNull { contentValue ->
                    contentValue?.idContentField == groupingField.idContentField
                }
                if (contentValue == null) missingGroup.add(member)
            }
            result.addAll(buildItems(missingGroup, type))
        }

        // When nobody holds a value, this level ends after the ungrouped members.
        if (membersWithValue.isEmpty()) return result

        // Both maps are keyed by option id; orderValues drives sorting and textValues supplies the
        // header text.
        val orderValues = UserInfo.getInstance().getContentFieldOptions(groupingField.idContentField).map { it.idContentFieldOption to it.order }.toMap()
        val textValues = UserInfo.getInstance().getContentFieldOptions(groupingField.idContentField).map { it.idContentFieldOption to it.value }.toMap()

        class OptionOrderComparator(contentField: ContentField) : Comparator<ContentFieldValue> {

            override fun compare(o1: ContentFieldValue, o2: ContentFieldValue): Int {
                // Options missing from orderValues sort as order 0.
                val index1 = orderValues[o1.idContentFieldOption] ?: 0
                val index2 = orderValues[o2.idContentFieldOption] ?: 0
                return (index1 compareTo index2)
            }
        }


        // A member's group key is the sorted list of its option ids for this field, so a member
        // with two options forms its own combined group, e.g. [A, B] separate from [A]. A null
        // option id becomes the empty string.
        val assembledGroups = membersWithValue.groupBy { member ->
            val fields = member.content?.contentFieldValue?.filter { contentFieldValue ->
                contentFieldValue.idContentField == groupingField.idContentField
            }?.sortedWith(OptionOrderComparator(groupingField))?.map { it.idContentFieldOption ?: "" }
                ?: emptyList()
            fields
        }

        class OptionListComparator : Comparator<List<String>> {

            /**
             * Compares keys position by position by option order, and a missing order is null,
             * which compareValues sorts first. If the shared prefix ties, the shorter key comes
             * first, so [A] precedes [A, B].
             */
            override fun compare(o1: List<String>, o2: List<String>): Int {
                val minSize = Math.min(o1.size, o2.size)
                for (i in 0 until minSize) {
                    val v1 = o1[i]
                    val v2 = o2[i]
                    val index1 = orderValues[v1]
                    val index2 = orderValues[v2]
                    val comp = compareValues(index1, index2)
                    if (comp != 0) return comp
                }
                return o1.size compareTo o2.size
            }
        }

        val orderedLists = assembledGroups.keys.sortedWith(OptionListComparator())

        orderedLists.forEach { fields ->
            val header = fields.map { fieldValue ->
                textValues[fieldValue]
            }.joinToString(" - ")
            if (assembledGroups[fields] == null) return@forEach
            result.add(
                createHeader(
                    header,
                    if (index == 0) ItemViewType.Title else ItemViewType.Subtitle
                )
            )
            // Recursion continues while more flagged fields remain; at the last field the group's
            // members are emitted as items.
            if (index < availableGroupingFields.size - 1) {
                if (assembledGroups[fields] == null) return@forEach
                result.addAll(
                    groupByFields(
                        assembledGroups[fields],
                        availableGroupingFields,
                        index + 1,
                        type
                    )
                )
            } else {
                result.addAll(buildItems(assembledGroups[fields], type))
            }
        }

        return result
    }

}
