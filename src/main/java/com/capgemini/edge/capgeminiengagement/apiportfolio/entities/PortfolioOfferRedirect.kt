/*
 * Pairs a post type with a post id, both strings read from hyphenated JSON keys and defaulting to
 * null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioOfferRedirect(
    @Json(name = "offer-redirect-post-type")
    val postType: String? = null,
    @Json(name = "offer-redirect-post-id")
    val id: String? = null
): Serializable
