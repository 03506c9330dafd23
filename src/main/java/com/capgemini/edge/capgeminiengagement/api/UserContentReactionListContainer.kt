/*
 * Wraps the reactions found under the JSON key "UserContentReaction"; the list stays null when
 * that key is absent.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UserContentReactionListContainer(
        @Json(name = "UserContentReaction") val list: ArrayList<UserContentReaction>? = null
): Serializable
