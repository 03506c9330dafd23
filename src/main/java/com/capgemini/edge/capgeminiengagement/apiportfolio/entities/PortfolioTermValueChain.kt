/*
 * Serializable value holding a nullable id read from the uppercase JSON key ID, plus a name and a
 * link. No parameter has a default.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioTermValueChain(
    @Json(name = "ID") val id: Int?,
    val name: String?,
    val link: String?
) : Serializable
