/*
 * Describes the JSON shape of a sector offer: a required meta block plus optional collaterals,
 * contacts, value chains, organisations and three entity lists.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * meta has no default, so JSON without it fails to read, while every other field falls back to
 * null.
 */
@JsonClass(generateAdapter = true)
data class PortfolioSectorOffer(

  val meta: PortfolioOfferMeta,
  @Json(name = "collaterals") var collaterals: List<PortfolioCollateralGroup>? = null,
  @Json(name = "contacts") var contacts: MutableList<PortfolioContact>? = null,
  @Json(name = "italy-trends") var valueChains: Map<String, MarketUnitPortfolioTermValueChains>? = null,
  var organisations : PortfolioMarketUnitMatrix? = null,
  @Json(name = "sector-offer-components") var sectorOfferComponents : List<PortfolioEntity>? = null,
  @Json(name = "sector-offer") var sectorOffers : List<PortfolioEntity>? = null,
  @Json(name = "sector-offering") var sectorOfferings : List<PortfolioEntity>? = null

): PortfolioEntity()
