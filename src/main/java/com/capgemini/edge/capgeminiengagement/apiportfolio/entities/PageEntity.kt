package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

/**
 * Only meta is a constructor parameter; the other JSON fields are properties inherited from
 * PortfolioEntity and set after construction.
 */
@JsonClass(generateAdapter = true)
class PageEntity(
    var meta: PageEntityMeta?
): PortfolioEntity()
