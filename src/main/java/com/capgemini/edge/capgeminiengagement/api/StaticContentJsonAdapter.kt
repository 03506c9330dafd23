/*
 * Converts StaticContent to and from a JSON object with the keys contentType, idStaticContent,
 * order, text and textType. One String adapter serves the four string properties and one Int
 * adapter serves order. Both are requested with the qualifier annotations read from their own
 * fields. fromJson gathers values into nullable locals and copies only the non-null ones onto a
 * new StaticContent, so missing keys keep its defaults; toJson writes all five keys back.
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

class StaticContentJsonAdapter(moshi: Moshi) : JsonAdapter<StaticContent>() {
    /**
     * Positions 0 to 4 are the indexes that the when in fromJson matches, so this list and those
     * branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentType",
            "idStaticContent",
            "order",
            "text",
            "textType")

    /**
     * Annotations are looked up by this field's name, so renaming the field means changing the
     * string argument too.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(StaticContentJsonAdapter::class.java,
            "stringAtFallbackEmptyStringAdapter"), "contentType")

    /**
     * Int::class.java resolves to the primitive int type. The field name string must match, just
     * as for the String delegate.
     */
    @field:FallbackZero
    private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java,
            Types.getFieldJsonQualifierAnnotations(StaticContentJsonAdapter::class.java,
            "intAtFallbackZeroAdapter"), "order")

    /**
     * The initial capacity of 35 equals the length of the returned text.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("StaticContent").append(')')
    }

    override fun fromJson(reader: JsonReader): StaticContent {
        var contentType: String? = null
        var idStaticContent: String? = null
        // Locals start as null so that the copy step can detect absent keys. None of them can end
        // up null from a read, because a null read throws below.
        var order: Int? = null
        var text: String? = null
        var textType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentType = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("contentType", "contentType", reader)
                1 -> idStaticContent = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idStaticContent", "idStaticContent", reader)
                // If the delegate yields null, parsing stops with a JsonDataException that names
                // order and the reader's path.
                2 -> order = intAtFallbackZeroAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("order", "order", reader)
                3 -> text = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("text", "text", reader)
                4 -> textType = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("textType", "textType", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"text":"Hi","extra":1} gives text "Hi", order 0 and empty strings
        // elsewhere, while "extra" is skipped.
        return StaticContent().apply {
            this.contentType = contentType ?: this.contentType
            this.idStaticContent = idStaticContent ?: this.idStaticContent
            this.order = order ?: this.order
            this.text = text ?: this.text
            this.textType = textType ?: this.textType
        }
    }

    /**
     * Writes all five keys in the key table's order. A null StaticContent throws instead of
     * writing null.
     */
    override fun toJson(writer: JsonWriter, value: StaticContent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentType")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.contentType)
        writer.name("idStaticContent")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idStaticContent)
        writer.name("order")
        intAtFallbackZeroAdapter.toJson(writer, value.order)
        writer.name("text")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.text)
        writer.name("textType")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.textType)
        writer.endObject()
    }
}
