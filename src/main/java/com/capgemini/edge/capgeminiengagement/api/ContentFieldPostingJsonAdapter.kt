/*
 * Reads and writes ContentFieldPosting JSON objects with the keys idContentField, value and
 * values. fromJson collects the three fields in locals, requires idContentField, and then builds
 * the object. It assigns value and values only when their keys were present. toJson always writes
 * all three keys.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContentFieldPostingJsonAdapter(moshi: Moshi) : JsonAdapter<ContentFieldPosting>() {

    /**
     * Position in this list is the index returned by selectName: 0 idContentField, 1 value, 2
     * values, and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idContentField", "value", "values")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "idContentField"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "value"
    )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, String::class.java
        ), emptySet(), "values"
    )

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("ContentFieldPosting")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ContentFieldPosting {
        var idContentField: String? = null
        var value: String? = null
        var values: List<String>? = null
        // These flags tell an absent key apart from an explicit JSON null, because both leave the
        // local variable null.
        var value_set = false
        var values_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    idContentField = stringAdapter.fromJson(reader)
                    if (idContentField == null) {
                        // A JSON null for the required id fails here. A missing key fails after
                        // the loop through missingProperty instead.
                        throw Util.unexpectedNull("idContentField", "idContentField", reader)
                    }
                }
                1 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    value_set = true
                }
                2 -> {
                    values = nullableListOfStringAdapter.fromJson(reader)
                    values_set = true
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only idContentField goes through the constructor; value and values are mutable
        // properties set afterwards.
        val result = ContentFieldPosting(
            idContentField = idContentField ?: throw Util.missingProperty("idContentField",
                "idContentField", reader)
        )
        // When the key is absent, the property keeps its initializer value instead of being
        // overwritten.
        if (value_set) {
            result.value = value
        }
        if (values_set) {
            result.values = values
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: ContentFieldPosting?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idContentField")
        stringAdapter.toJson(writer, value.idContentField)
        // value and values are written even when null, so both keys appear in every output object.
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.name("values")
        nullableListOfStringAdapter.toJson(writer, value.values)
        writer.endObject()
    }
}
