/*
 * Holds contact metadata; media is @Transient, so JSON neither reads nor writes it.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PortfolioContact(val meta: PortfolioContactMeta? = null, @Transient var media: PortfolioMedia? = null): PortfolioEntity()
