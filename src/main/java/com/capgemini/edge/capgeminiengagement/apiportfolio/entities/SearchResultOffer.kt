/*
 * Holds an offer search result from the JSON keys Title, Parent, Id and Content. Parent is an
 * integer, and every field may be null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchResultOffer(
    @Json(name="Title") val name: String? ="",
    @Json(name="Parent") val parentId: Int? =null,
    @Json(name="Id") val id: String? = null,
    @Json(name="Content") var content: String? = null
): SearchPostType()
