/*
 * Holds five nullable strings read from JSON, four of them under the keys renamed by @Json.
 * extraTitle is the only var and uses its own name as its key.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PortfolioContactMeta(
    @Json(name = "contact-role")
    val role: String?,
    @Json(name = "contact-email")
    val email: String?,
    @Json(name = "contact-phone")
    val phone: String?,
    @Json(name = "featured_img_url")
    val pictureURL: String?,
    var extraTitle: String?
) : Serializable
