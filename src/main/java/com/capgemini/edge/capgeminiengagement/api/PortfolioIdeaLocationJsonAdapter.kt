/*
 * Converts between JSON objects and PortfolioIdeaLocation instances by reading values into locals
 * and building the object afterwards, delegating id and name to qualified adapters whose
 * annotations are looked up by field name.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [PortfolioIdeaLocation]. The qualifier annotations on the adapter fields are read
 * back by field name when the delegate adapters are created.
 */
class PortfolioIdeaLocationJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioIdeaLocation>() {
    /**
     * Index 0 selects id and index 1 selects name in fromJson, so this order must match its
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * The field-name strings must match these property names, or the reflective qualifier lookup
     * fails; id uses the boxed Integer type because the property is Int?.
     */
    @field:FallbackZero
    private val nullableIntAtFallbackZeroAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaLocationJsonAdapter::class.java, "nullableIntAtFallbackZeroAdapter"), "id")
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaLocationJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "name")

    /**
     * 43 is 21 prefix characters plus 21 for the class name plus the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PortfolioIdeaLocation").append(')')
    }

    override fun fromJson(reader: JsonReader): PortfolioIdeaLocation {
        reader.beginObject()
        var id1: Int? = null
        // idSet separates an explicit null id, which overwrites the default 0, from a missing id,
        // which keeps it.
        var idSet = false
        var name1: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id1 = nullableIntAtFallbackZeroAdapter.fromJson(reader)
                    idSet = true
                }
                // A null name is rejected rather than stored, so leaving the name out is the only
                // way to keep the empty-string default.
                1 -> name1 = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val _result = PortfolioIdeaLocation()
        _result.id = if (idSet) id1 else _result.id
        _result.name = name1 ?: _result.name
        return _result
    }

    /**
     * Both names are always written, in the order id then name.
     */
    override fun toJson(writer: JsonWriter, data: PortfolioIdeaLocation?) {
        if (data == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAtFallbackZeroAdapter.toJson(writer, data.id)
        writer.name("name")
        stringAtFallbackEmptyStringAdapter.toJson(writer, data.name)
        writer.endObject()
    }
}
