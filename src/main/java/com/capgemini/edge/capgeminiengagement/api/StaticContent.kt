/*
 * Holds one static content record as five properties whose defaults ("" or 0) survive a JSON read
 * that omits their keys. @JsonClass(generateAdapter = true) makes Moshi use
 * StaticContentJsonAdapter for this class.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
open class StaticContent : APIEntity(), Serializable {
    @FallbackEmptyString
    var contentType: String = ""
    @FallbackEmptyString
    var idStaticContent: String = ""
    @FallbackZero
    var order: Int = 0
    @FallbackEmptyString
    var text: String = ""
    @FallbackEmptyString
    var textType: String = ""

    companion object {
        const val entityName = "staticcontent"
    }
}
