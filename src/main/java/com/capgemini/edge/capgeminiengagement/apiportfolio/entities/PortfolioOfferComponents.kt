/*
 * Holds an offer's term map, read from the mt_terms key through the MapFromListOrMap qualifier.
 * When the key is absent, the map is null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.MapFromListOrMap
import java.io.Serializable

@JsonClass(
    generateAdapter = true
)
data class PortfolioOfferComponents(@MapFromListOrMap @Json(name = "mt_terms") val terms: Map<String, PortfolioTerm>? = null) : Serializable {
}
