/*
 * Holds one post record for Moshi. Each property maps to the JSON key named in its @Json
 * annotation. Initial values are 0 for id, null for the strings and an empty map for coe_mt.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class PortfolioPost: Serializable {
    @Json(name = "ID")
    var id: Int = 0

    @Json(name = "post_author")
    var postAuthor: String? = null

    @Json(name = "post_content")
    var postContent: String? = null

    @Json(name = "post_name")
    var postName: String? = null

    @Json(name = "post_title")
    var postTitle: String? = null

    @Json(name = "post_type")
    var postType: String? = null

    @Json(name = "coe_mt")
    var termsCOE: Map<String, List<Int>> = hashMapOf()
}
