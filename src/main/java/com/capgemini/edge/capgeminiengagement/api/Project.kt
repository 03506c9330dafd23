/*
 * Models a project whose scalar fields default to empty strings and whose content, team members
 * and member ids live in a nested _embedded object. The content, teamMembers and teamMembersIds
 * properties read through that object and write by replacing it with a modified copy.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class Project: APIEntity(), Serializable {

    @Json(name = "_embedded")
    var embed: ProjectEmbed? = null

    var idProject: String = ""
    var idContent: String = ""
    var name: String = ""
    var description: String = ""
    var clientBusinessUnit: String = ""
    var mainBenefits: String = ""
    var milestones: String = ""
    var capgeminiContact: String = ""
    var clientContact: String = ""
    var idTeamMember: String = ""

    var content: Content?
        get() = embed?.content
        set(value) {
            // copy keeps the other embedded values; with no embed yet, a new ProjectEmbed holds
            // only this value and null elsewhere.
            embed =  embed?.copy(content = value) ?: ProjectEmbed(content = value)
        }
    var teamMembers: ArrayList<TeamMemberCustom>?
        get() = embed?.teamMembers
        set(value) {
            embed =  embed?.copy(teamMembers = value) ?: ProjectEmbed(teamMembers = value)
        }

    /**
     * Reads as an empty list when embed or its id list is null, so callers never get null.
     */
    var teamMembersIds: List<String>
        get() = embed?.teamMembersIds ?: listOf()
        set(value) {
            embed =  embed?.copy(teamMembersIds = value) ?: ProjectEmbed(teamMembersIds = value)
        }


    @JsonClass(generateAdapter = true)
    data class ProjectEmbed(
        @Json(name = "TeamMembers") val teamMembers: ArrayList<TeamMemberCustom>? = null,
        @Json(name = "TeamMembersIds") val teamMembersIds: List<String>? = null,
        @Json(name = "Content") val content: Content? = null
    ): Serializable

    companion object {
        const val entityName = "project"
    }
}
