/*
 * Holds one offer component as read from JSON. Only id has no default, so it must always be
 * passed, even as null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(
    generateAdapter = true
)
data class PortfolioOfferComponent(
    val id: Int?,
    val name: String? = null,
    val title: String? = null,
    val link: String? = null,
    val order: Int? = null,
    val redirect: PortfolioOfferRedirect? = null
) : Serializable
