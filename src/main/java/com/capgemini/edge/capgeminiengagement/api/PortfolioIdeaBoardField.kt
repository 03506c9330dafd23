/*
 * Describes one field on an idea board: a headline, whether it takes multiple entries, and a
 * content type, plus the entered text, list entries and files; mockInstance builds one with only a
 * headline, type and flag set.
 */
package com.capgemini.edge.capgeminiengagement.api

import java.io.Serializable

class PortfolioIdeaBoardField(
    var idContentField: String = "",
    var headline: String = "",
    var multiple: Boolean = false,
    var type: ContentFieldType = ContentFieldType.OPEN
) :
    Serializable {

    var value: String? = ""
    var values: List<String>? = ArrayList()
    var files: List<String>? = ArrayList()

    /**
     * True only when all three holders are empty; for example, value " " with empty lists counts
     * as empty, but a single entry in files does not.
     */
    fun isEmpty() = (value.isNullOrBlank() && (values.isNullOrEmpty()) && (files.isNullOrEmpty()))

    companion object {
        fun mockInstance(
            headline: String,
            type: ContentFieldType = ContentFieldType.OPEN,
            multiple: Boolean = false
        ) =
            PortfolioIdeaBoardField(headline = headline, multiple = multiple, type = type)
    }
}
