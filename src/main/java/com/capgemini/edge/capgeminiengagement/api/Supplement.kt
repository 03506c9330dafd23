/*
 * Holds a supplement's description, its own id and a type id as strings, each defaulting to empty
 * and mapped to same-named JSON keys.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class Supplement : APIEntity(), Serializable {
    @Json(name = "description")
    var description: String = ""
    @Json(name = "idSupplement")
    var idSupplement: String = ""
    @Json(name = "idType")
    var idType: String = ""
}
