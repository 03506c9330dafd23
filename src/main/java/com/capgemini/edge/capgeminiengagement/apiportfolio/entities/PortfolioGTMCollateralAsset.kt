/*
 * Holds one collateral asset: title, description, image URL, position, a link with its kind and
 * text, and an order. All of these come from snake_case or short JSON keys, are nullable and have
 * no defaults, so every argument must be passed when constructing one directly.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioGTMCollateralAsset(
    @Json(name = "id") val id: Int?,
    @Json(name = "title") val title: String?,
    @Json(name = "desc") val description: String?,
    @Json(name = "img") val imgUrl: String?,
    @Json(name = "position") val position: String?,
    @Json(name = "link") val link: String?,
    @Json(name = "link_kind") val linkKind: String?,
    @Json(name = "link_text") val linkText: String?,
    @Json(name = "order") val order: Int?
) : Serializable
