/*
 * Extends PortfolioTerm with nested tags keyed by string under JSON "child_terms", which default
 * to null when absent.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.JsonQualifierMarker

@JsonClass(generateAdapter = true)
open class PortfolioTag(
    @JsonQualifierMarker
    @Json(name = "child_terms") override val childTerms: Map<String, PortfolioTag>? = null
) :
    PortfolioTerm()
