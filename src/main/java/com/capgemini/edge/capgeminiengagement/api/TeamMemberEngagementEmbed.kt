/*
 * Holds the `_embedded` JSON object, mapping its capitalised `Engagement` and `TeamMember` keys to
 * nullable properties.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TeamMemberEngagementEmbed {
    @Json(name = "Engagement")
    var engagement: Engagement? = null

    @Json(name = "TeamMember")
    var teamMember: TeamMember? = null
}
