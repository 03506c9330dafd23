/*
 * Carries an integer id and a string url, which default to zero and empty, and is read through
 * qualifier-annotated Moshi adapters.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioIdeaFileResponse : APIEntity(), Serializable {
    @FallbackZero
    var id: Int = 0
    @FallbackEmptyString
    var url: String = ""
}
