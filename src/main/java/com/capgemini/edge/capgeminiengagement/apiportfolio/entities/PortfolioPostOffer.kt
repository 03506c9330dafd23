/*
 * Adds an optional map, read from the JSON name "coe_dl", to the inherited post fields.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortfolioPostOffer(
    @Json(name = "coe_dl")
    val COEDLs: Map<String, List<Int>>? = null
) : PortfolioPost()
