/*
 * Mutable holder for a page: every property is nullable and starts null, and two use snake_case
 * JSON names.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioPage : Serializable {
  @Json(name = "page_id") var pageId: Int? = null
  var title: String? = null
  var desc: String? = null
  var imageUrl: String? = null
  @Json(name = "image_id") var imageId: Int? = null
}
