/*
 * Holds the nested data object of a search hit: content and excerpt strings, both marked for
 * empty-string fallback, and an optional image.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioIdeaSearchWrapper : APIEntity(), Serializable {

    @FallbackEmptyString
    var content = ""

    @FallbackEmptyString
    var excerpt = ""

    var image: PortfolioIdeaImage? = null

}
