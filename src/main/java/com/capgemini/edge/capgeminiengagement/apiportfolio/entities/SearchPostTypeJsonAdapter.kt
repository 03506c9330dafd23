/*
 * Reads and writes SearchPostType as a JSON object with one optional "Type" property. fromJson
 * keeps the last "Type" value it sees, skips every other name, and leaves type null when the key
 * is absent or null. It only ever builds the base type, so fields that belong to subclasses are
 * skipped on input. toJson writes the "Type" name and then passes the field to the String adapter.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchPostTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchPostType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "type")

    override fun toString(): String = "GeneratedJsonAdapter(" + "SearchPostType" + ")"

    override fun fromJson(reader: JsonReader): SearchPostType {
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SearchPostType(
            type = type
        )
    }

    /**
     * A null object throws; callers that need nullable output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, type: SearchPostType?) {
        if (type == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Type")
        nullableStringAdapter.toJson(writer, type.type)
        writer.endObject()
    }
}
