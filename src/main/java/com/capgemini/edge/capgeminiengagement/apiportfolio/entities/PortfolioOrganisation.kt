/*
 * Organisation entry with optional meta and offer repository on top of PortfolioEntity; only
 * offerRepo is reassignable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortfolioOrganisation(
        val meta: PortfolioOrganisationMeta?,
        var offerRepo: PortfolioOrganisationOfferRepo?
) : PortfolioEntity()
