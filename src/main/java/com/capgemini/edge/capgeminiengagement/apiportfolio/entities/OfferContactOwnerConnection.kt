/*
 * Like OfferContactConnection, but text may be null and taxonomy has no default, so JSON must
 * supply it; contact stays transient.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfferContactOwnerConnection(
    @Json(name = "offer-contact-owner-connection-text")
    val text: String?,
    @Json(name = "offer-contact-owner-connection-taxonomy")
    val taxonomy: Int,
    @Transient var contact: PortfolioContact? = null
) : Serializable
