/*
 * Holds three optional PortfolioEntity lists under the JSON keys components, offers and offerings;
 * each defaults to null and is Java-serializable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioSectorOfferList(
    @Json(name = "components")
    val components: List<PortfolioEntity>? = null,
    @Json(name = "offers")
    val offers: List<PortfolioEntity>? = null,
    @Json(name = "offerings")
    val offerings: List<PortfolioEntity>? = null
): Serializable
