/*
 * Links a team member to an engagement: three id strings that start empty, plus the engagement and
 * team member, which live inside the `_embedded` wrapper and are reached through delegating
 * properties.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class TeamMemberEngagement : APIEntity(), Serializable {
    @Json(name = "_embedded")
    var embed: TeamMemberEngagementEmbed? = null

    var engagement: Engagement?
        get() = embed?.engagement
        set(value) {
            // A write creates the wrapper when it is absent, so an assigned value is never
            // dropped.
            if (embed == null) {
                embed = TeamMemberEngagementEmbed()
            }
            embed?.engagement = value
        }
    var teamMember: TeamMember?
        get() = embed?.teamMember
        set(value) {
            if (embed == null) {
                embed = TeamMemberEngagementEmbed()
            }
            embed?.teamMember = value
        }
    var idTeamMemberEngagement: String = ""
    var idTeamMember: String = ""
    var idEngagement: String = ""
}
