/*
 * Holds a partner search result from the JSON keys Title, Parent, Id and Content. Id is stored as
 * idData, and every field is nullable.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchResultPartner(
    @Json(name="Title") val name: String? ="",
    @Json(name="Parent") val parentId: String? = null,
    @Json(name="Id") val idData: String? = null,
    @Json(name="Content") var content: String? = null
): SearchPostType()
