/*
 * Declares PortfolioOfferCollaterals, a Serializable data class read from offer_id and
 * collaterals_terms, the latter mapping string keys to PortfolioTerm values.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioOfferCollaterals(@Json(name = "offer_id") val offerId: Int?,
    @Json(name = "collaterals_terms") val groups: Map<String, PortfolioTerm>? = null) : Serializable
