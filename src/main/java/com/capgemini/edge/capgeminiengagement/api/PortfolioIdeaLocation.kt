package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Client-side handle for deserialized `PortfolioIdeaLocation` data from the API.
 */
@JsonClass(generateAdapter = true)
class PortfolioIdeaLocation : APIEntity(), Serializable {

    /**
     * The client-side representation of the `id` field from the original API data.
     */
    @FallbackZero
    @Json(name = "id")
    var id: Int? = 0

    /**
     * The client-side representation of the `name` field from the original API data.
     */
    @FallbackEmptyString
    @Json(name = "name")
    var name: String = ""
}
