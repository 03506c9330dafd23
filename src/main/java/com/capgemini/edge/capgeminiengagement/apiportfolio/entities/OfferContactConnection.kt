/*
 * Pairs a text with an integer taxonomy, both defaulted so JSON may omit them; the transient
 * contact is never read from or written to JSON.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfferContactConnection(
    @Json(name = "offer-contact-conection-text")
    val text: String = "",
    @Json(name = "offer-contact-conection-taxonomy")
    val taxonomy: Int = 0,
    @Transient var contact: PortfolioContact? = null
) : Serializable
