/*
 * Carries a boolean vote on an idea, whose id travels in JSON as idea_id.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PortfolioIdeaVote : APIEntity() {

    @Json(name = "idea_id")
    var id: Int = 0

    var vote: Boolean = false
}
