/*
 * Holds one file record read from JSON with Moshi, with the JSON key createdAt mapped onto the
 * createdAtDateText property.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class File : APIEntity(), Serializable{
    var idFile: String = ""
    var name: String = ""
    var orgName: String = ""
    var preview: String? = ""
    var  displayName: String? = ""
    var namespace: String = ""
    var folder: String = ""
    var ext: String = ""
    var type: String = ""
    /**
     * Reads never return null: a stored null is reported as 0.
     */
    var size: Int? = 0
        get() = field ?: 0
    var idAdmin: String? = ""
    @Json(name = "createdAt") var createdAtDateText: String = ""
}
