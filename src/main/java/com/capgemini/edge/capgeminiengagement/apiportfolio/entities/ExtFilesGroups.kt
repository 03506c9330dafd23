/*
 * Holds one collateral grouping row read from JSON, with hyphenated wire keys mapped onto property
 * names. It is Serializable so instances can go through Java serialization.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ExtFilesGroups(
    @Json(name = "group-priority-external-files-connection") val externalFileIdGroupPriority: Int? = null,
    @Json(name = "group-priority-collaterals-taxonomy-connection") val collateralTaxonomyGroupPriority: Int? = null,
    @Json(name = "market-unit-external-files-connection") val externalFileIdMarketUnit: Int? = null,
    @Json(name = "market-unit-collaterals-taxonomy-connection") val collateralTaxonomyMarketUnit: Int? = null,
    @Json(name = "collateral-title-order") var order: Int? = 0,
    @Json(name = "collateral-title") var title: String? = null,
    @Json(name = "collateral-subtitle") var subtitle: String? = null,
    var externalFileId: Int? = null,
    var collateralTaxonomy: Int? = null
): Serializable
