/*
 * Serializable API entity holding a content field id and its string values, both starting empty.
 * Their FallbackEmptyString and FallbackEmptyList qualifiers pick the adapters that
 * ContentFieldSimpleJsonAdapter uses.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class ContentFieldSimple : APIEntity(), Serializable {
    @FallbackEmptyString
    var idContentField: String = ""
    @FallbackEmptyList
    var values: MutableList<String> = mutableListOf()
}
