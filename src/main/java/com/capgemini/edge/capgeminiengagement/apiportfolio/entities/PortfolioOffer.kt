/*
 * Declares PortfolioOffer, a Moshi-mapped data class extending PortfolioEntity, where only meta
 * must be passed and two taxonomy id lists come from hyphenated JSON keys.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortfolioOffer(val meta: PortfolioOfferMeta?,
    var components: PortfolioOfferComponents? = null,
    var collaterals: List<PortfolioCollateralGroup>? = null,
    var tagsSections: List<PortfolioTerm>? = null,
    @Json(name = "fsport-taxonomy") var tagsIdList: List<Int>? = null,
    @Json(name = "analyst-relations-taxonomy") var analystRelationsTaxonomy: List<Int>? = null,
    var componentsList: List<PortfolioOfferComponent>? = null,
    var componentsTabs: List<PortfolioOfferComponentsTabs>? = null) : PortfolioEntity()
