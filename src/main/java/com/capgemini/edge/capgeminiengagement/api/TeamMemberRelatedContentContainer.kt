/*
 * Wraps a single TeamMemberRelatedContent value under the JSON key teamMemberRelatedContent.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeamMemberRelatedContentContainer(
	@Json(name = "teamMemberRelatedContent")
	val teamMemberRelatedContent: TeamMemberRelatedContent
)
