/*
 * Portfolio entity with a required, non-null meta object; every other field is inherited from
 * PortfolioEntity.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MarketUnitSector(
    @Json(name = "meta") val meta: MarketUnitMetaData
) : PortfolioEntity()
