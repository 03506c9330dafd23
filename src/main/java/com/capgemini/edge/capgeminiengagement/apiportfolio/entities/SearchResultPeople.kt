/*
 * Holds a people search result with Title, Parent and Id, plus the Meta_ keys for the featured
 * image URL, contact role and contact email. All of these are nullable read-only properties, and
 * name defaults to empty.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchResultPeople(
    @Json(name="Title") val name: String? = "",
    @Json(name="Parent") val parentId: String? = null,
    @Json(name="Id") val id: String? = null,
    @Json(name="Meta_FeaturedImgUrl") val photoURL: String? = null,
    @Json(name="Meta_ContactRole") val contactRole: String? = null,
    @Json(name="Meta_ContactEmail") val contactEmail: String? = null
): SearchPostType()
