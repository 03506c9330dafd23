/*
 * Holds one achievement: six string fields that default to the empty string, and four related
 * records (icon, project, company, content) that are kept only inside the nested embed object read
 * from the "_embedded" key. The related-record properties have no storage of their own, so they
 * return null until embed exists. Assigning any of them, even null, leaves embed non-null. Moshi
 * code generation is requested for this class and for AchievementEmbed.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Achievement : APIEntity(), Serializable {

    companion object {
        const val entityName = "achievement"
    }

    /**
     * The empty string is the value kept when the JSON has no such key.
     */
    var idAchievement: String = ""
    // Related entities live in the embedded object; setting one creates it when missing.
    var icon: SettingGlobal?
        get() = embed?.icon
        set(global) {
            embed = (embed ?: AchievementEmbed()).also { it.icon = global }
        }
    var idIcon: String = ""
    var idProject: String = ""
    var idCompany: String = ""
    var title: String = ""
    var lead: String = ""
    var project: SettingCompany?
        get() = embed?.project
        set(company) {
            embed = (embed ?: AchievementEmbed()).also { it.project = company }
        }
    var company: Company?
        get() = embed?.company
        set(company) {
            embed = (embed ?: AchievementEmbed()).also { it.company = company }
        }
    var content: Content?
        get() = embed?.content
        set(content) {
            embed = (embed ?: AchievementEmbed()).also { it.content = content }
        }

    // Embedded
    @Json(name = "_embedded")
    var embed: AchievementEmbed? = null

    /**
     * Its JSON keys are capitalized, unlike the lower-case top-level names Achievement uses for
     * the same four records.
     */
    @JsonClass(generateAdapter = true)
    class AchievementEmbed : Serializable {
        @Json(name = "Icon") var icon: SettingGlobal? = null
        @Json(name = "Company") var company: Company? = null
        @Json(name = "Content") var content: Content? = null
        @Json(name = "Project") var project: SettingCompany? = null
    }
}
