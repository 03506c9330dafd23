/*
 * Holds the objects nested under a comment's "_embedded" JSON key, each read from a capitalised
 * key and null when that key is missing; Comment changes it only by making copies.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CommentEmbed(
        @Json(name = "TeamMember") val teamMember: TeamMember? = null,
        @Json(name = "Comments") val comments: ArrayList<Comment>? = null,
        @Json(name = "User") val user: User? = null,
        @Json(name = "UserContentReaction") val userContentReaction: ArrayList<UserContentReaction>? = null) : Serializable
