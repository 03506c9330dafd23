package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Representation of Media objects
 */
@JsonClass(generateAdapter = true)
data class PortfolioMedia(
    @Json(name = "media_type")
    val mediaType: String?,
    @Json(name = "mime_type")
    val mimeType: String?,
    @Json(name = "media_details")
    val mediaDetails: PortfolioMediaDetails?,
    @Json(name = "source_url")
    val sourceUrl: String?
) : PortfolioEntity()
