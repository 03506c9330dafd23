/*
 * Holds the nullable list of options found under the JSON key "ContentFieldOption", null when
 * absent.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ContentFieldOptionListContainer(
  @Json(name = "ContentFieldOption")
  val list: List<ContentFieldOption>? = null) : Serializable
