/*
 * Models a team member with string fields that default to empty, optional dates and picture URL,
 * and a nested embed object read from the JSON key _embedded. The badges, content, country,
 * picture and teamMemberRelatedContent properties have no backing fields of their own. Each one
 * reads through embed and, when set, creates an embed if none exists before storing the value
 * there. Moshi generates adapters for both the outer class and the nested class.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date
import unnamed.JsonQualifierAnnotation

@JsonClass(generateAdapter = true)
open class TeamMember : APIEntity(), Serializable {

    var idTeamMember: String = ""

    var idContent: String = ""

    var name: String = ""

    var idPicture: String = ""

    var idCountry: String = ""

    var idUser: String? = ""

    var role: String = ""

    var phone: String = ""

    var email: String = ""

    var quotation: String = ""

    var birthday: Date? = null

    var joinDate: Date? = null

    var pictureUrl: String? = null

    var specialityArea: String = ""

    var contentNews: String = ""

    var linkedIn: String = ""

    @Json(name = "_embedded")
    open var embed: TeamMemberEmbed? = null

    var badges: List<Badge>
        get() {
            // Only a null embed reaches the fallback, because the nested badges list is non-null;
            // that fallback empty list is not stored.
            return embed?.badges ?: emptyList()
        }
        set(value) {
            // Setting any embedded property creates the embed on first use, so the other embedded
            // values then read as the nested class defaults.
            val e = embed ?: TeamMemberEmbed()
            e.badges = value
            embed = e
        }

    var content: Content?
        get() {
            return embed?.content
        }
        set(value) {
            val e = embed ?: TeamMemberEmbed()
            e.content = value
            embed = e
        }

    var country: SettingGlobal?
        get() {
            return embed?.country
        }
        set(value) {
            val e = embed ?: TeamMemberEmbed()
            e.country = value
            embed = e
        }

    var picture: File?
        get() {
            return embed?.picture
        }
        set(value) {
            val e = embed ?: TeamMemberEmbed()
            e.picture = value
            embed = e
        }

    open var teamMemberRelatedContent: TeamMemberRelatedContent
        get() {
            // When embed or its related content is missing, each read returns a new default
            // instance that is not stored, so changes to it are lost unless it is assigned back.
            return embed?.teamMemberRelatedContent ?: TeamMemberRelatedContent()
        }
        set(value) {
            val e = embed ?: TeamMemberEmbed()
            e.teamMemberRelatedContent = value
            embed = e
        }

    @JsonQualifierAnnotation
    @Json(name = "hideFromTeamMembers")
    var isHiddenFromTeamMembers: Boolean = false

    @JsonClass(generateAdapter = true)
    open class TeamMemberEmbed : Serializable {

        @Json(name = "Content")
        var content: Content? = null

        @Json(name = "Country")
        var country: SettingGlobal? = null

        @Json(name = "Picture")
        var picture: File? = null

        @Json(name = "teamMemberRelatedContent")
        var teamMemberRelatedContent: TeamMemberRelatedContent? = null

        /**
         * Starts as an empty list, so badges never reads as null once an embed exists.
         */
        @Json(name = "Badges")
        var badges: List<Badge> = arrayListOf()

    }

    companion object {
        /**
         * Constant entity name string, available without an instance.
         */
        const val entityName = "teammember"
    }

}
