/*
 * Holds one partner company read from JSON keys prefixed "company-"; every field is optional and
 * defaults to null, and only name can be reassigned after construction.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class PortfolioOfferPartners(
    @Json(name = "company-id")
    open val id: Int? = null,
    @Json(name = "company-name")
    open var name: String? = null,
    @Json(name = "company-logo")
    open val logo: String? = null,

    @Json(name = "company-link")
    open val link: String? = null

) : Serializable
