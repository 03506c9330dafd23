package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * User Access Content
 * Model class linking a user to a content
 *
 * Relationships
 * @see Content
 * @see User
 */
@JsonClass(generateAdapter = true)
class UserAccessContent : APIEntity(), Serializable {

    // region: - Fields & constants
    companion object {
        const val entityName = "useraccesscontent"
    }
    // endregion

    /**
     * Holds the embedded Content and User entities
     */
    @JsonClass(generateAdapter = true)
    class UserAccessContentEmbedded {
        @Json(name = "Content")
        var content: Content? = null

        @Json(name = "User")
        var user: User? = null
    }

    // region: - Public properties
    @Json(name = "_embedded")
    var embed: UserAccessContentEmbedded? = null

    /**
     * Defaults to an empty string rather than null, so a payload without this key still yields a
     * usable non-null id.
     */
    var idContent: String = ""
    var idUser: String = ""
    var idUserAccessContent: String = ""

    var content: Content?
        get() { return embed?.content}
        set(content) {
            // Lazily creates the embedded holder so a content can be set before any "_embedded"
            // was parsed; an existing holder is kept so the user stays in place.
            embed = embed ?: UserAccessContentEmbedded()
            embed!!.content = content
        }

    var user: User?
        get() { return embed?.user }
        set(user) {
            // Same lazy creation as for content, so setting a user never drops an already embedded
            // content.
            embed = embed ?: UserAccessContentEmbedded()
            embed!!.user = user
        }
    // endregion
}
