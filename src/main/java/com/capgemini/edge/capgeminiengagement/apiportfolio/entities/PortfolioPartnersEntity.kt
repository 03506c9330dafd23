package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Portfolio entity carrying partner header information
 *
 * @property meta Header information
 */
@JsonClass(generateAdapter = true)
class PortfolioPartnersEntity(
    @Json(name = "meta") val meta: MetaPortfolioPartners
) : PortfolioEntity()
