/*
 * Links a market unit to a contact: text and taxonomy come from hyphenated JSON keys and default
 * to "" and 0, and the transient contact is left out of serialization.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioMarketUnitContactConnection(
    @Json(name = "market-unit-contact-conection-text") val text: String = "",
    @Json(name = "market-unit-contact-conection-taxonomy") val taxonomy: Int = 0,
    @Transient
    var contact: PortfolioContact? = null
) : Serializable
