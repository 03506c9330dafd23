package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioChallengeCategory : Serializable {

    /**
     * The JSON keys carry a category_ prefix that the property names drop.
     */
    @Json(name = "category_id")
    var id: Int = 0

    @Json(name = "category_name")
    var name: String = ""

    @Json(name = "category_slug")
    var slug: String? = ""

}
