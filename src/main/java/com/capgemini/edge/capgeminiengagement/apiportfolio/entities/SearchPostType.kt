/*
 * Serializable base type for search results, with an optional name that Moshi maps from "Type".
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class SearchPostType(
    @Json(name = "Type") val type: String? = null
) : Serializable
