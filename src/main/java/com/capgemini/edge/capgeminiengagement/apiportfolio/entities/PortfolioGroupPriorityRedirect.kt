/*
 * Names a redirect target by post type and post id, both optional mutable strings mapped from the
 * gp-redirect-* keys.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioGroupPriorityRedirect(
    @Json(name = "gp-redirect-post-type")
    var postType: String? = null,
    @Json(name = "gp-redirect-post-id")
    var id: String? = null,
) : Serializable
