/*
 * Holds the lists attached to one team member and offers helpers to parse it from JSON and to
 * filter member settings by setting id. Parsing goes through APIEntityAdapterFactory, and the two
 * filters build new lists while leaving their input untouched.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONObject

@JsonClass(generateAdapter = true)
class TeamMemberRelatedContent : Serializable {
    /**
     * engagements and skills start empty and never hold null, while clients, projects and settings
     * stay null until assigned.
     */
    var engagements: ArrayList<String> = arrayListOf()
    var skills: ArrayList<String> = arrayListOf()
    var clients: ArrayList<String>? = null

    var idTeamMember: String? = null

    var projects: ArrayList<Project>? = null

    var settings: ArrayList<SettingCompany>? = null

    var teamMemberSettings: ArrayList<TeamMemberSetting>? = null
        get() = field ?: arrayListOf()

    companion object {
        fun getTeamMemberRelatedContentFromJSON(response: JSONObject): TeamMemberRelatedContent {
            return getTeamMemberRelatedContentFromJSON(response.toString())
        }

        fun getTeamMemberRelatedContentFromJSON(response: String):
                TeamMemberRelatedContent {
            // The !! throws NullPointerException if the factory returns null, so callers get a
            // non-null result or an exception.
            return APIEntityAdapterFactory.getItemFromJsonObject(response,
                    TeamMemberRelatedContent::class.java)!!
        }

        // Keeps input order and duplicates; for settings with idSetting "a", "b", "a" and id "a",
        // it returns the first and third. Empty input gives an empty list.
        fun getTeamMemberSettingsByIdSettingCompany(teamMemberSettings:
                                                    ArrayList<TeamMemberSetting>,
                                                    idSettingCompany: String):
                ArrayList<TeamMemberSetting> {
            val filteredTeamMemberSettings = arrayListOf<TeamMemberSetting>()
            for (teamMemberSetting in teamMemberSettings) {
                if (teamMemberSetting.idSetting == idSettingCompany) {
                    filteredTeamMemberSettings.add(teamMemberSetting)
                }
            }
            return filteredTeamMemberSettings
        }

        fun getTeamMemberSettingsFromIdSettingCompanyArray(teamMemberSettings: ArrayList<TeamMemberSetting>,
                                                           idSettingCompanyArray: ArrayList<String>):
                ArrayList<TeamMemberSetting> {
            val filteredTeamMemberSettings = arrayListOf<TeamMemberSetting>()
            for (teamMemberSetting in teamMemberSettings) {
                // indexOf > -1 means the id appears in the array; for ids ["a","c"], settings with
                // "a", "b", "c" yield the first and third, scanning the array once per setting.
                if (idSettingCompanyArray.indexOf(teamMemberSetting.idSetting) > -1) {
                    filteredTeamMemberSettings.add(teamMemberSetting)
                }
            }
            return filteredTeamMemberSettings
        }
    }
}
