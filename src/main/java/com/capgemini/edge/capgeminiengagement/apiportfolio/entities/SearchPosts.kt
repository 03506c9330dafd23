/*
 * Serializable wrapper for a JSON object whose "posts" array becomes an optional list of
 * SearchPostType.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class SearchPosts(
    @Json(name = "posts") val results: List<SearchPostType>?
) : Serializable {

}
