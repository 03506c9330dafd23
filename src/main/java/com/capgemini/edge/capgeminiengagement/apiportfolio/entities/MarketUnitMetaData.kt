/*
 * Holds a market unit's active flag as an optional string that defaults to null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class MarketUnitMetaData(
  @Json(name = "market-unit-active")
  val status: String? = null,
) : Serializable
