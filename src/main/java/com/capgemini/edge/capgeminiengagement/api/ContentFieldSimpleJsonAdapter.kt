/*
 * Reads and writes ContentFieldSimple JSON objects with the keys idContentField and values. Each
 * key goes through an adapter that Moshi resolves from the qualifier annotation placed on the
 * adapter's own field. fromJson fills locals, then creates the object with its no-argument
 * constructor. It overwrites a property only when its key was read.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContentFieldSimpleJsonAdapter(moshi: Moshi) : JsonAdapter<ContentFieldSimple>() {

    private val options: JsonReader.Options = JsonReader.Options.of("idContentField", "values")

    /**
     * Moshi reads the qualifier back from this field with getFieldJsonQualifierAnnotations, so the
     * field name passed as a string must match the property name.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        Types.getFieldJsonQualifierAnnotations(ContentFieldSimpleJsonAdapter::class.java,
            "stringAtFallbackEmptyStringAdapter"),
        "idContentField"
    )

    /**
     * Same lookup as above, here with the FallbackEmptyList qualifier for a mutable list of
     * strings.
     */
    @field:FallbackEmptyList
    private val mutableListOfStringAtFallbackEmptyListAdapter: JsonAdapter<MutableList<String>> =
        moshi.adapter(Types.newParameterizedType(
            MutableList::class.java, String::class.java),
            Types.getFieldJsonQualifierAnnotations(ContentFieldSimpleJsonAdapter::class.java,
                "mutableListOfStringAtFallbackEmptyListAdapter"),
            "values")

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("ContentFieldSimple")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ContentFieldSimple {
        var idContentField: String? = null
        var values: MutableList<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    idContentField = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    // If the qualified adapter still returns null, parsing fails instead of
                    // storing null in a non-null property.
                    if (idContentField == null) {
                        throw Util.unexpectedNull("idContentField", "idContentField", reader)
                    }
                }
                1 -> {
                    values = mutableListOfStringAtFallbackEmptyListAdapter.fromJson(reader)
                    // Same non-null check for values, raised when the list adapter yields null.
                    if (values == null) {
                        throw Util.unexpectedNull("values", "values", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The no-argument constructor supplies the defaults: an empty id and an empty list.
        val result = ContentFieldSimple()
        // A missing key keeps the default, e.g. {"values":["a"]} gives idContentField "" and
        // values [a].
        result.idContentField = idContentField ?: result.idContentField
        result.values = values ?: result.values
        return result
    }

    override fun toJson(writer: JsonWriter, value: ContentFieldSimple?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idContentField")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idContentField)
        writer.name("values")
        // Both keys are always written, using the same qualified adapters as reading.
        mutableListOfStringAtFallbackEmptyListAdapter.toJson(writer, value.values)
        writer.endObject()
    }
}
