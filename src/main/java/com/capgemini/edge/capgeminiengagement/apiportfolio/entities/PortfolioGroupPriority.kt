/*
 * Pairs a group priority's metadata with its have_offers flag, both nullable, as a PortfolioEntity
 * with a generated JSON adapter.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortfolioGroupPriority(
        val meta: PortfolioGroupPriorityMeta?,
        @Json(name = "have_offers") val hasOffers: Boolean?) : PortfolioEntity()
