/*
 * Term of a portfolio taxonomy that also carries its value chains. Every property defaults to
 * null, so any JSON key may be missing. The @Json names map snake_case keys onto the inherited
 * PortfolioTerm properties.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketUnitPortfolioTermValueChains(
    @Json(name = "term_id") override val termId: Int? = null,
    override var name: String? = null,
    override val slug: String? = null,
    @Json(name = "term_group") override val termGroup: Int? = null,
    @Json(name = "term_taxonomy_id") override val termTaxonomyId: Int? = null,
    override val description: String? = null,
    override val parent: Int? = null,
    override val count: Int? = null,
    override val order: String? = null,
    @Json(name = "value_chains") var valueChains: List<PortfolioTermValueChain>? = null
) : PortfolioTerm()
