/*
 * Serializable value holding a redirect's post type and post id, both optional, each read from its
 * own hyphenated JSON key through Moshi.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OrganisationRedirect(
    @Json(name = "org-redirect-post-type") val redirectType: String? = null,
    @Json(name = "org-redirect-post-id") val redirectId: String? = null
) : Serializable
