/*
 * Groups collateral assets under a named, ordered category. The JSON key "assets" maps to
 * assetsList, which defaults to null when omitted.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioGTMCollateralAssetCategory(
    @Json(name = "id") val id: Int?,
    @Json(name = "name") val name: String?,
    @Json(name = "order") val order: Int?,
    @Json(name = "assets") val assetsList: List<PortfolioGTMCollateralAsset>? = null
) : Serializable
