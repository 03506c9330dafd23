package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PortfolioOfferAnalystRelation {

  /**
   * Both properties are mutable vars initialized to null.
   */
  @Json(name = "ar-file")
  var file: String? = null

  @Json(name = "ar-select")
  var select: String? = null
}
