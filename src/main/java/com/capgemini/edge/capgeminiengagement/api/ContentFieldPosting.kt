/*
 * Request payload for one content field, identified by idContentField, carrying either a single
 * value or a list of values. Adding list values clears the single value.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContentFieldPosting(
    val idContentField: String,
) {
    var value: String? = null
    var values: List<String>? = null

    /**
     * Works on a copy, or on a fresh empty list when values is null, so appending never changes
     * the list currently assigned.
     */
    private val safeValues: MutableList<String>
        get() {
            return values?.toMutableList() ?: mutableListOf()
        }

    fun addListValue(newValue: String) {
        addListValues(listOf(newValue))
    }

    fun addListValues(newValues: List<String>) {
        // Clearing value keeps a posting from holding both a single value and a list after list
        // values are added.
        value = null
        val currentValues = safeValues
        currentValues.addAll(newValues)
        values = currentValues.toList()
    }
}
