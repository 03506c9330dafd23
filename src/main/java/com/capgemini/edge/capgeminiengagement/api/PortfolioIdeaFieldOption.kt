/*
 * Holds one selectable option as a value and label pair, both defaulting to empty strings, and is
 * serializable and read through Moshi.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioIdeaFieldOption(
  @FallbackEmptyString
  var value: String = "",
  @FallbackEmptyString
  var label: String = ""
): APIEntity(), Serializable {

}
