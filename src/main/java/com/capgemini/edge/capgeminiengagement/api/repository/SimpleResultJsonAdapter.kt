/*
 * Reads and writes a SimpleResult JSON object whose only field is "result", passing the value to a
 * qualified Boolean adapter obtained from Moshi. Decoding starts from a fresh SimpleResult and
 * overwrites result only when the key is present. Unknown keys are skipped, and a null value
 * fails.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.JsonQualifierAnnotation

class SimpleResultJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")
    /**
     * The qualifier annotations are read back from this field by its name, so renaming the
     * property breaks that lookup.
     */
    @JsonQualifierAnnotation
    private val booleanAtBooleanFromIntAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.java,
                    Types.getFieldJsonQualifierAnnotations(SimpleResultJsonAdapter::class.java,
                            "booleanAtBooleanFromIntAdapter"), "result")

    override fun toString(): String {
        // The capacity 34 is the exact length of the output: 21 characters for
        // "GeneratedJsonAdapter(", 12 for "SimpleResult" and 1 for ")".
        return StringBuilder(34)
                .append("GeneratedJsonAdapter(").append("SimpleResult").append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): SimpleResult {
        var result: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> result =
                        booleanAtBooleanFromIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("result", "result", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val simpleResult = SimpleResult()
        // If "result" never appeared in the object, the default from SimpleResult() stays.
        simpleResult.result = result ?: simpleResult.result
        return simpleResult
    }

    override fun toJson(writer: JsonWriter, value_: SimpleResult?) {
        // Null values are rejected here; wrapping the adapter with nullSafe() allows them.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        booleanAtBooleanFromIntAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
