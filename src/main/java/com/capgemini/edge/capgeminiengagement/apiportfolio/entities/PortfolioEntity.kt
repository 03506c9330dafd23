/*
 * Open, mutable holder for post fields with defaults: a no-argument instance has null references
 * and zero for both Ints. Only featuredMedia is renamed in JSON.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class PortfolioEntity : Serializable {
    var content: RenderedString? = null
    var excerpt: RenderedString? = null
    @Json(name = "featured_media")
    var featuredMedia: Int = 0
    var id: Int = 0
    var link: String? = null
    var status: String? = null
    var title: RenderedString? = null
    var type: String? = null
}
