/*
 * Holds a market unit's organisation names and its offer matrix, both keyed by string and mapped
 * to JSON names through @Json.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioMarketUnitMatrix(
    @Json(name = "org_names")
    val orgNames: Map<String, String>?,
    @Json(name="matrix")
    val matrix : Map<String, List<PortfolioMatrixOffer>>?
) : Serializable
