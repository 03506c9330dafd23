/*
 * Converts between RenderedString and a JSON object of the form {"value": "..."} using Moshi.
 * fromJson walks the object's names and reads "value" through a String adapter taken from the
 * Moshi instance. Any other name is skipped together with its value. toJson writes the single
 * "value" property back. On read, "value" is both required and non-null, so a missing key and an
 * explicit null each raise an error built by Moshi's Util helpers.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RenderedStringJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RenderedString>() {
    /**
     * selectName returns 0 for "value" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(" + "RenderedString" + ")"

    override fun fromJson(reader: JsonReader): RenderedString {
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    value = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at once, and the error carries the
                    // reader's current path.
                    value ?: throw Util.unexpectedNull("value_", "value", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Value is still null here only when the object had no "value" key, which Moshi reports as
        // a missing property.
        return RenderedString(
            value = value ?: throw Util.missingProperty("value_", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, string: RenderedString?) {
        if (string == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, string.value)
        writer.endObject()
    }
}
