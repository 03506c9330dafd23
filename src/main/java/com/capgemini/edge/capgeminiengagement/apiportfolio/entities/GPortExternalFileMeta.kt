/*
 * A Moshi-mapped, Serializable set of five optional strings describing a file, with two properties
 * renamed from their JSON keys.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class GPortExternalFileMeta : Serializable {
    var ext: String? = null
    @Json(name = "file_URL") var fileURL: String? = null
    var filename: String? = null
    var filesize: String? = null
    @Json(name = "mime_type") var mime: String? = null
}
