/*
 * Serializable wrapper for a search response whose "value" array becomes an optional list of
 * SearchPostType.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class SearchResponse(
    @Json(name = "value") val results: List<SearchPostType>?
) : Serializable {

}
