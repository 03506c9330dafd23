/*
 * Holds an optional offer and an optional group-priority connection, both null unless given.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PortfolioOfferOrGroupPriorityConnection(
  public val offer: PortfolioOffer? = null,
  public val connection: PortfolioGroupPriorityExternalFilesConnectionGroup? = null
)
