/*
 * Holds a group-priority search result mapped from the JSON keys Title, Id and Content. Its name
 * is non-null and defaults to empty.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchResultGroupPriority(
    @Json(name="Title") var name: String = "",
    @Json(name="Id") var id: String? = null,
    @Json(name="Content") var content: String? = null
): SearchPostType()
