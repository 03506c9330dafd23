/*
 * Holds offers keyed by string; the map stays empty unless JSON supplies one.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PortfolioOrganisationOffer {
  var offers: Map<String, PortfolioPost> = emptyMap()
}
