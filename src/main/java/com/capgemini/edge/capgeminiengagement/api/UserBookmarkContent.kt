/*
 * Models one bookmark that links a user to a piece of content, holding three string ids plus
 * related objects that are kept in a nested embed. Each relation property on the outer class reads
 * and writes the matching slot of that embed, and writing any relation creates the embed if it
 * does not exist yet. Inside the embed, assigning content pushes it onto the other related
 * objects, and assigning most of those objects fills in content from the embed. The Properties
 * enum gives the field names as a query or database layer might spell them.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class UserBookmarkContent : APIEntity(), Serializable {
    companion object {
        const val entityName = "userbookmarkcontent"
    }

    /**
     * Each constant's toString() returns its field name, so IDUSER prints as "idUser" and CONTENT
     * as "Content" with a capital C.
     */
    enum class Properties(val fieldDbName: String) {
        IDUSERBOOKMARKCONTENT("idUserBookmarkContent"),
        IDUSER("idUser"),
        IDCONTENT("idContent"),
        CONTENT("Content"),
        USER("User");

        override fun toString(): String { return fieldDbName }
    }

    // Fields
    var idUserBookmarkContent: String = ""
    var idUser: String = ""
    var idContent: String = ""

    // Relations
    var campaign: Campaign?
        get() = safeEmbed().campaign
        set(value) { embed = safeEmbed().also { it.campaign = value } }

    /**
     * Like every relation accessor here, the getter goes through safeEmbed() without storing it,
     * so reading on a null embed returns null and leaves embed null. The setter stores the embed
     * back, so the first assignment of any relation, even of null, creates an empty embed.
     */
    var campaignNews: News?
        get() = safeEmbed().campaignNews
        set(value) { embed = safeEmbed().also { it.campaignNews = value } }

    var client: Client?
        get() = safeEmbed().client
        set(value) { embed = safeEmbed().also { it.client = value } }

    var content: Content?
        get() = safeEmbed().content
        set(value) { embed = safeEmbed().also { it.content = value } }

    var news: News?
        get() = safeEmbed().news
        set(value) { embed = safeEmbed().also { it.news = value } }

    var settingCompany: SettingCompany?
        get() = safeEmbed().settingCompany
        set(value) { embed = safeEmbed().also { it.settingCompany = value } }

    var solution: Solution?
        get() = safeEmbed().solution
        set(value) { embed = safeEmbed().also { it.solution = value } }

    var teamMember: TeamMemberCustom?
        get() = safeEmbed().teamMember
        set(value) { embed = safeEmbed().also { it.teamMember = value } }

    /**
     * User is the one related object whose embed setter does nothing with content.
     */
    var user: User?
        get() = safeEmbed().user
        set(value) { embed = safeEmbed().also { it.user = value } }

    var video: Video?
        get() = safeEmbed().video
        set(value) { embed = safeEmbed().also { it.video = value } }

    /**
     * Every relation property above reads and writes this embed; setting it to null makes every
     * relation read as null until one is assigned again.
     */
    @IgnoreJson
    @Json(name = "_embedded")
    var embed: UserBookmarkContentEmbed? = null

    /**
     * Returns a fresh, unstored embed when none exists; the callers decide whether to keep it.
     */
    private fun safeEmbed(): UserBookmarkContentEmbed = embed ?: UserBookmarkContentEmbed()

    @JsonClass(generateAdapter = true)
    class UserBookmarkContentEmbed : Serializable {
        var content: Content? = null
            set(value){
                // The setter reads content after the field is stored, so it pushes the new value,
                // null included, onto every non-null relation except user. Setting content to null
                // therefore also clears content on those objects.
                field = value

                // update relations
                teamMember?.content = content
                news?.content = content
                solution?.content = content
                video?.content = content
                client?.content = content
                campaign?.content = content
                campaignNews?.content = content
                settingCompany?.content = content
            }

        @Json(name = "Campaign")
        var campaign: Campaign? = null
            set(value){
                // Fills in the embed's content only when this object has none. It is a no-op if
                // content is assigned later, since the content setter then overwrites it.
                if(value != null && value.content == null && content != null)
                    value.content = content
                field = value
            }

        @Json(name = "CampaignNews")
        var campaignNews: News? = null
            set(value){
                // Unlike campaign, this overwrites any content the object already has whenever the
                // embed has content. News behaves the same way.
                if(value != null && content != null)
                    value.content = content
                field = value
            }

        @Json(name = "Client")
        var client: Client? = null
            set(value){
                if(value != null && value.content == null && content != null)
                    value.content = content
                field = value
            }

        @Json(name = "News")
        var news: News? = null
            set(value){
                if(value != null && content != null)
                    value.content = content
                field = value
            }

        @Json(name = "SettingCompany")
        var settingCompany: SettingCompany? = null
            set(value){
                if(value != null && value.content == null && content != null)
                    value.content = content
                field = value
            }

        @Json(name = "Solution")
        var solution: Solution? = null
            set(value){
                if(value != null && value.content == null && content != null)
                    value.content = content
                field = value
            }

        @Json(name = "TeamMember")
        var teamMember: TeamMemberCustom? = null
            set(value){
                if(value != null && value.content == null && content != null)
                    value.content = content
                field = value
            }

        @Json(name = "User")
        var user: User? = null

        @Json(name = "Video")
        var video: Video? = null
            set(value){
                if(value != null && value.content == null && content != null)
                    value.content = content
                field = value
            }
    }
}
