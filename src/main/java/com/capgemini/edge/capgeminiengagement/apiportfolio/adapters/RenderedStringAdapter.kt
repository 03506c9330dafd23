package com.capgemini.edge.capgeminiengagement.apiportfolio.adapters

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

/**
 * Process the content of a RenderedString from an extended format
 * {rendered: "mystring", raw: "<div>mystring</div>"} or from a simple json string "mystring"
 */
class RenderedStringAdapter {
    /**
     * The whole JSON value is read before deciding, so both a bare string and an object are
     * consumed fully.
     */
    @FromJson
    fun fromJson(reader: JsonReader): RenderedString? {
        val value = reader.readJsonValue()
        return when (value) {
            is String -> RenderedString(value)
            is Map<*, *> -> {
                // An object without a non-null "rendered" key yields null. The "raw" key is
                // ignored.
                if (value["rendered"] != null) RenderedString(value["rendered"] as String) else null
            }
            else -> null
        }
    }
}
