/*
 * Converts Supplement objects to and from JSON objects with three string keys, passing every value
 * through one String adapter that Moshi resolves with the FallbackEmptyString qualifier. Reading
 * puts each recognised key into a nullable local and skips unknown keys. It then builds a new
 * Supplement and copies in only the keys that appeared, so a missing key keeps the class default.
 * Writing emits all three keys in a fixed order. The options list and the when branches in
 * fromJson share index positions, so both must change together.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SupplementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Supplement>() {
    private val options: JsonReader.Options = JsonReader.Options.of("description",
            "idSupplement", "idType")

    // Qualifiers are read back from this field's annotations
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(SupplementJsonAdapter::class.java,
            "stringAtFallbackEmptyStringAdapter"), "description")

    public override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("Supplement").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Supplement {
        var description: String? = null
        var idSupplement: String? = null
        var idType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not listed there; in
            // that case the name and its whole value are skipped.
            when (reader.selectName(options)) {
                // If the qualified adapter yields null, parsing stops with unexpectedNull, naming
                // the property and JSON key, instead of keeping the empty default.
                0 -> description = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("description", "description", reader)
                1 -> idSupplement = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("idSupplement", "idSupplement", reader)
                2 -> idType = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("idType", "idType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: input {"idType":"A"} leaves description and idSupplement at the constructor's
        // empty strings and sets idType to "A".
        return Supplement().apply {
            this.description = description ?: this.description
            this.idSupplement = idSupplement ?: this.idSupplement
            this.idType = idType ?: this.idType
        }
    }

    override fun toJson(writer: JsonWriter, value: Supplement?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.description)
        writer.name("idSupplement")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idSupplement)
        writer.name("idType")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idType)
        writer.endObject()
    }
}
