/*
 * Models an engagement as a serializable API entity whose content and team members are kept in a
 * nested embed object mapped from the "_embedded" JSON key, while flat fields carry its
 * identifiers, texts and display flags. The content and teamMembers properties read and write
 * through that embed, and the first write stores a new one.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.BooleanFromInt
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class Engagement: APIEntity(), Serializable {

    companion object {
        const val entityName = "engagement"
    }

    @Json(name = "_embedded")
    var embed: EngagementEmbed? = null

    // Falls back to a fresh embed so content and team members can be read or set before one exists
    private val safeEmbed: EngagementEmbed
        get() = embed ?: EngagementEmbed()

    var content: Content?
            get() = safeEmbed.content
            set(value) {
                // The embed must be assigned back because safeEmbed may have built a new object
                // that nothing holds yet; without this, the write would be lost.
                val embed = safeEmbed
                embed.content = value
                this.embed = embed
            }

    /**
     * When the embed has no list, the getter returns a new empty one that is not stored, so
     * anything added to it is lost unless the list is assigned back.
     */
    var teamMembers: MutableList<TeamMemberCustom>
        get() = safeEmbed.teamMembers ?: mutableListOf()
        set(value) {
            val embed = safeEmbed
            embed.teamMembers = value
            this.embed = embed
        }

    var idEngagement = ""
    @FallbackEmptyString
    var idEngagementParent : String = ""
    var idContent = ""
    var name = ""
    var headline = ""
    var lead = ""
    @FallbackEmptyString
    var shortName : String = ""
    @FallbackEmptyString
    var videoURL : String = ""
    @BooleanFromInt
    var hideOutOfPresSection = false
    @BooleanFromInt
    var hideOutOfTeamSection = false
    @BooleanFromInt
    var useTeamGrouping : Boolean? = null

    @JsonClass(generateAdapter = true)
    class EngagementEmbed: Serializable {
        @Json(name = "Content")
        var content: Content? = null
        @Json(name = "TeamMembers")
        var teamMembers : MutableList<TeamMemberCustom>? = null
    }
}
