/*
 * Describes a tweet-style record that Moshi reads from and writes to JSON, mapping the createdAt
 * key to date and permalink to link.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PostTwitter(
    val id: String,
    @Json(name = "createdAt") val date: String? = null,
    val text: String? = null,
    val twitterId: String? = null,
    @Json(name = "permalink") val link: String? = null
):Serializable
