/*
 * Holds one post's id, its type and an optional embedded item, plus mutable per-network shared
 * flags that all start false.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The item is read from the JSON key "_embedded".
 */
@JsonClass(generateAdapter = true)
data class SocialMediaPost(
        val id: String,
        val type: String,
        @Json(name = "_embedded")
        val item: SocialMediaItem? = null,
        var twitterShared: Boolean = false,
        var fbShared: Boolean = false,
        var linkedinShared: Boolean = false,
        var instagramShared: Boolean = false): Serializable
