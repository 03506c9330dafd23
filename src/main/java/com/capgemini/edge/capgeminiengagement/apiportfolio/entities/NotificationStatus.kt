/*
 * Holds one nullable string, read from and written to the JSON key wp_cg_favorites.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class NotificationStatus(
    @Json(name = "wp_cg_favorites")
    val favorities: String?
) : Serializable
