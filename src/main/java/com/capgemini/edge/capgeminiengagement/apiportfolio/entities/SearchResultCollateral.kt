/*
 * Describes a file search result that Moshi maps and that fits wherever a SearchPostType is
 * expected. The inherited type stays null because the superclass is built with its defaults.
 * additionalContent has no @Json name, so its JSON key is its own name.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SearchResultCollateral(
    @Json(name = "Title") val name: String? = "",
    @Json(name = "Parent") val parentId: String? = null,
    @Json(name = "Guid") val fileLink: String? = null,
    @Json(name = "Id") val id: String? = null,
    @Json(name = "Meta_Ext") val ext: String? = null,
    @Json(name = "Meta_FileURL") val fileURL: String? = null,
    @Json(name = "Meta_MimeType") val mimeType: String? = null,
    @Json(name = "Meta_Filesize") val fileSize: String? = null,
    @Json(name = "DocumentContent") var content: List<String>? = null,
    var additionalContent: String? = null,
): SearchPostType()
