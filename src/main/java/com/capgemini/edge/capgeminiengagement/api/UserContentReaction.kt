/*
 * Models a user's reaction to a content item for Moshi, with the reacting team member kept inside
 * the "_embedded" object and reachable through a shortcut property.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class UserContentReaction: APIEntity(), Serializable {
    companion object { const val entityName = "usercontentreaction" }

    @Json(name = "_embedded") var embedded: UserContentReactionEmbed? = null
    var idUserContentReaction: String? = ""
    var idUser: String = ""
    var idContent: String = ""
    var type: String = ""
    var deleteReaction: String = ""

    /**
     * The setter rebuilds the immutable embed. With an existing embed it copies it with the new
     * member; otherwise it creates one, so even assigning null leaves embedded non-null.
     */
    var teamMember: TeamMember?
        get() = embedded?.teamMember
        set(value) { embedded = embedded?.copy(teamMember = value) ?: UserContentReactionEmbed(value) }

    @JsonClass(generateAdapter = true)
    data class UserContentReactionEmbed(
            @Json(name = "TeamMember") val teamMember: TeamMember? = null
    ):
            Serializable
}
