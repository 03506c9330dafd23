package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PortfolioOfferAnalystRelation {

  /**
   * Both properties are read-only vals initialized to null.
   */
  @Json(name = "ar-file")
  val file: String? = null

  @Json(name = "ar-select")
  val select: String? = null
}
