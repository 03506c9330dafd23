/*
 * Mutable serializable value for one content field, with defaults for every property.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class IdeaBoardAddIdeaContentFieldValue(
    var idContentField: String = "",
    var type: ContentFieldType = ContentFieldType.OPEN
) : Serializable {
    var multiple: Boolean = false
    var value: String? = ""
    var values: MutableList<String?>? = ArrayList()
    var files: MutableList<String>? = ArrayList()

    /**
     * True only when value is null or blank and both lists are null or empty; type and multiple
     * are ignored.
     */
    fun isEmpty(): Boolean = value.isNullOrBlank() && values.isNullOrEmpty() && files.isNullOrEmpty()
}
