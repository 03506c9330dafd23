/*
 * Holds the body for a new portfolio idea, serialized by property name except challengeId,
 * location and category, which map to challenge_id, location_id and category_id. Every list starts
 * as an empty ArrayList, and status starts as "published".
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.ArrayList

@JsonClass(generateAdapter = true)
class PortfolioNewIdeaRequest : APIEntity(), Serializable {

    var id:Int? = null

    var title: String = ""

    var content: String = ""

    var excerpt: String = ""

    var image: Int? = null

    var gallery: List<Int>? = ArrayList()

    var attachments: List<Int>? = ArrayList()

    var fields: List<PortfolioIdeaContentField>? = ArrayList()

    @Json(name = "challenge_id")
    var challengeId: Int? = null

    @Json(name = "location_id")
    var location: Int? = null

    @Json(name = "category_id")
    var category: Int? = null

    var users: List<String> = ArrayList()

    var status: String? = "published"
}
