/*
 * Holds one tab of offer components, read from term_id, name, order and offer_components. Unlike
 * the neighbouring entities, it is an open class with mutable properties.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(
    generateAdapter = true
)
open class PortfolioOfferComponentsTabs(
    @Json(name = "term_id") val id: Int?,
    @Json(name = "name") var name: String? = null,
    @Json(name = "order") var order: Int? = null,
    @Json(name = "offer_components") var offerComponents: MutableList<PortfolioOfferComponent>? = null
) : Serializable
