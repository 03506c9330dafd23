/*
 * Holds one collateral entry read from JSON by Moshi, mapping keys such as "desc" and "2nd_level"
 * onto clearer Kotlin names. Every field is nullable, and the second-level list defaults to null
 * when a caller leaves it out.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioGTMCollateral(
    @Json(name = "id") val id: Int?,
    @Json(name = "name") val name: String?,
    @Json(name = "hash_name") val hashName: String?,
    @Json(name = "desc") val description: String?,
    @Json(name = "2nd_level") val collateralSecondLevelList: List<PortfolioGTMCollateralSecondLevel>? = null
) : Serializable
