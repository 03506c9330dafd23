/*
 * Holds one external file connection entry: a required integer id and an optional main-file marker
 * kept as a string.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GPortWorldReportExternalFileConnectionGroupsId(
    @Json(name = "worldreports-external-files-connection")
    val id: Int,
    @Json(name = "worldreports-main-file")
    val isMainFile: String?
)
