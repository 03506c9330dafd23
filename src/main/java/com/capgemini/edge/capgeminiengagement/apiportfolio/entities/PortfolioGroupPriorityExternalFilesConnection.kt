/*
 * Holds an external file id, a collateral taxonomy id, and a title, subtitle and order, each read
 * from a hyphenated JSON key. The two ids have no defaults, while order defaults to 0 and both
 * texts default to null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioGroupPriorityExternalFilesConnection (
        @Json(name = "offer-external-files-connection") val externalFileId: Int?,
        @Json(name = "offer-collaterals-taxonomy-connection") val collateralTaxonomy: Int?,
        @Json(name = "collateral-title-order") var order: Int? = 0,
        @Json(name = "collateral-title") var title: String? = null,
        @Json(name = "collateral-subtitle") var subtitle: String? = null
): Serializable {
}
