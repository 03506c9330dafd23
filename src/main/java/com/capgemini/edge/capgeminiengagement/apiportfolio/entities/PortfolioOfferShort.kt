/*
 * Holds an id read from the "ID" JSON key, which the constructor requires, plus a name and link
 * that default to null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioOfferShort (
    @Json(name = "ID")
    val id: Int?,
    val name: String? = null,
    val link: String? = null
): Serializable
