package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Representation of Media objects details
 */
@JsonClass(generateAdapter = true)
data class PortfolioMediaDetails(
    val width: Int,
    val height: Int,
    val file: String,
    @Json(name = "mime_type")
    val mimeType: String?,
    @Json(name = "source_url")
    val sourceUrl: String?,
    val sizes: Map<String, PortfolioMediaDetails> = mapOf()
) : Serializable
