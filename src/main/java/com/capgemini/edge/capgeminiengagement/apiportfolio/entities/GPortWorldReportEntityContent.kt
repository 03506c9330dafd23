/*
 * Wraps one optional string, which Moshi fills from the key rendered.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GPortWorldReportEntityContent(
    val rendered: String?
)
