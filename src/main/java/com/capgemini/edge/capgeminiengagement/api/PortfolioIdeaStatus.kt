package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Status of a portfolio idea ("Active", "Draft", ...) with its icon.
 */
@JsonClass(generateAdapter = true)
class PortfolioIdeaStatus : Serializable {
    /**
     * Mutable with null defaults; the generated adapter sets only the keys present in the JSON.
     */
    @FallbackEmptyString
    var image: String? = null
    @FallbackEmptyString
    var name: String? = null
}
