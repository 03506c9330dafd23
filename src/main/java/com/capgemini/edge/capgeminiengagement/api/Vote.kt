package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.Date

/**
 * A user's vote on a piece of content.
 *
 * `idContent` and `idUser` hold the IDs of the voted content and of the voting user,
 * `type` names the kind of vote.
 */
@JsonClass(generateAdapter = true)
open class Vote : APIEntity(), Serializable {

    var idUserContentReaction: String? = null
    var idUser: String? = null
    var idContent: String? = null
    var type: String? = null
    var createdAt: Date? = null
    var createdAtTS: String? = null

    /**
     * Each entry's value is the JSON key of the matching field, so renaming a property without
     * updating its value breaks lookups by name.
     */
    enum class Properties(val value: String) {
        ID_USER_CONTENT_REACTION("idUserContentReaction"),
        ID_USER("idUser"),
        ID_CONTENT("idContent"),
        TYPE("type"),
        CREATED_AT("createdAt"),
        CREATED_AT_TIMESTAMP("createdAtTS")
    }

}
