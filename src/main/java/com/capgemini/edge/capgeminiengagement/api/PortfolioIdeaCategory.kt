/*
 * Moshi model for an idea category with an id, a name and a slug read from "category_slug", each
 * field carrying a fallback qualifier that decides which adapter parses it.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioIdeaCategory : Serializable {
    @FallbackZero
    var id: Int = 0
    @FallbackEmptyString
    var name: String = ""
    @FallbackEmptyString
    @Json(name = "category_slug")
    var slug: String? = ""
}
