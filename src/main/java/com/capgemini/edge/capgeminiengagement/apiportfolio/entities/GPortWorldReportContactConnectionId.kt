/*
 * A Moshi-mapped holder for one required integer, read from the JSON key
 * worldreports-contact-conection-taxonomy.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GPortWorldReportContactConnectionId(
    @Json(name = "worldreports-contact-conection-taxonomy") val id: Int
)
