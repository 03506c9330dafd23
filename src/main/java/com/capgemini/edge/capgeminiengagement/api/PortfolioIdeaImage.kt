/*
 * Holds an integer id and a string url, defaulting to zero and empty, with qualifier annotations
 * steering which Moshi adapters are used.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioIdeaImage : Serializable {
    @FallbackZero
    var id: Int = 0
    @FallbackEmptyString
    var url: String = ""
}
