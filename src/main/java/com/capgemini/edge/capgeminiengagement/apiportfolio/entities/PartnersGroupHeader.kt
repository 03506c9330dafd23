/*
 * Holds one required header string, read from the company-partner-text JSON key, and can be
 * Java-serialized.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PartnersGroupHeader(
  @Json(name = "company-partner-text")
  val header: String
):Serializable
