/*
 * Holds one second-level collateral entry as read from JSON, with an optional list of asset
 * categories, and implements Serializable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Only assetsCategoriesList has a default, so it can be left out when building an instance by
 * hand.
 */
@JsonClass(generateAdapter = true)
data class PortfolioGTMCollateralSecondLevel(@Json(name = "id") val id: Int?,
                                             @Json(name = "name") val name: String?,
                                             @Json(name = "order") val order: Int?,
                                             @Json(name = "desc") val description: String?,
                                             @Json(name = "assets_categories") val assetsCategoriesList: List<PortfolioGTMCollateralAssetCategory>?=null) : Serializable
