/*
 * Mutable, open holder for one external file record in which every property has a default. Only
 * fileLink uses a JSON key, "link", that differs from its name.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class GPortExternalFileEntity: Serializable {
    var id: Int = 0
    var status: String? = null
    var title: RenderedString? = null
    var type: String? = null
    @Json(name = "link")
    var fileLink: String? = null
    var content: RenderedString? = null
    var excerpt: RenderedString? = null
    var meta: GPortExternalFileMeta? = null
}
