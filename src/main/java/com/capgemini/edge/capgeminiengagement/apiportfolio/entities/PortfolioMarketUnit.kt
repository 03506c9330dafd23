/*
 * Holds a market unit's portfolio data: a required but nullable meta, plus collateral groups,
 * contacts, value chains keyed by string, organisations and sector offers, all null unless
 * supplied.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortfolioMarketUnit(
    val meta: PortfolioMarketUnitMeta?,
    var collaterals: List<PortfolioCollateralGroup>? = null,
    var contacts: List<PortfolioContact>? = null,
    var valueChains: Map<String, MarketUnitPortfolioTermValueChains>? = null,
    var organisations: PortfolioMarketUnitMatrix? = null,
    var sectorOfferComponents: List<PortfolioEntity>? = null,
    var sectorOffers: List<PortfolioEntity>? = null,
) : PortfolioEntity()
