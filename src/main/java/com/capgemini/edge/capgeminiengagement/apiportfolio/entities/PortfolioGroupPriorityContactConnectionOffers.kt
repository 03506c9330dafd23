/*
 * Holds an offer's contact-connection text and taxonomy number from hyphenated JSON keys, plus a
 * contact reference that @Transient keeps out of Java serialization.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioGroupPriorityContactConnectionOffers(
        @Json(name = "offer-contact-conection-text") val text: String? = null,
        @Json(name = "offer-contact-conection-taxonomy") val taxonomy: Int? = null,
        @Transient var contact: PortfolioContact? = null
): Serializable
{

}
