/*
 * Holds one setting value of a team member, with the linked setting and team member nested under
 * _embedded. The setting and teamMember properties read through embed. When assigned, they create
 * embed if it is null, so an assignment is never dropped.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class TeamMemberSetting : APIEntity(), Serializable {

    var idTeamMemberSetting: String = ""
    var idTeamMember: String = ""
    var idSetting: String = ""
    var value: String = ""

    @Json(name = "_embedded")
    var embed: TeamMemberSettingEmbed? = TeamMemberSettingEmbed()

    /**
     * Returns a new empty embed when embed is null; the setters store it back so the value they
     * set is kept.
     */
    private val safeEmbed: TeamMemberSettingEmbed
        get() = embed ?: TeamMemberSettingEmbed()

    var setting: SettingCompany?
        get() = embed?.setting
        set(value) {
            val e = safeEmbed
            e.setting = value
            embed = e
        }

    var teamMember: TeamMember?
        get() = embed?.teamMember
        set(value) {
            val e = safeEmbed
            e.teamMember = value
            embed = e
        }

    @JsonClass(generateAdapter = true)
    class TeamMemberSettingEmbed : Serializable {
        @Json(name = "Setting")
        var setting: SettingCompany? = null

        @Json(name = "TeamMember")
        var teamMember: TeamMember? = null
    }
}
