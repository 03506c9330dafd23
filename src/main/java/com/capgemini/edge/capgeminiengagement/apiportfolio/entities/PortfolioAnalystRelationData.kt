/*
 * Holds three optional strings whose JSON keys equal the property names, since no @Json names are
 * given.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioAnalystRelationData(
  var childName: String? = null,
  val externalUrl: String? = null,
  val parentName: String? = null
):Serializable
