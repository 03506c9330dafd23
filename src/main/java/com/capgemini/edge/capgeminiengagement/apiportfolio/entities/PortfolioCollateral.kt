/*
 * Collateral entity that adds an optional meta block to what PortfolioEntity holds.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortfolioCollateral(
    val meta: PortfolioCollateralMeta? = null
) : PortfolioEntity()
