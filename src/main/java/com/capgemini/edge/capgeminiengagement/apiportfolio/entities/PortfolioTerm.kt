/*
 * Serializable record of a portfolio term whose sixteen properties all default to null, so a JSON
 * object may leave out any key. @Json maps the snake_case keys, and childTerms nests further terms
 * keyed by string, which forms a tree.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * With this annotation, Moshi loads PortfolioTermJsonAdapter by name for this class instead of
 * reflecting over its properties.
 */
@JsonClass(generateAdapter = true)
open class PortfolioTerm(
        @Json(name = "term_id") open val termId: Int? = null,
        open var name: String? = null,
        open val slug: String? = null,
        @Json(name = "term_group") open val termGroup: Int? = null,
        @Json(name = "term_taxonomy_id") open val termTaxonomyId: Int? = null,
        open val description: String? = null,
        open val parent: Int? = null,
        open val count: Int? = null,
        open val order: String? = null,
        @Json(name = "parent_tag_name") val parentTagName: String? = null,
        @Json(name = "child_terms") open val childTerms: Map<String, PortfolioTerm>? = null,
        @Json(name = "has_offers") val hasOffers: Int? = null,
        val offers: List<PortfolioOfferShort>? = null,
        val files: Int? = null,
        var collaterals: List<PortfolioCollateral>? = null,
        val id: Int? = null
) : Serializable
