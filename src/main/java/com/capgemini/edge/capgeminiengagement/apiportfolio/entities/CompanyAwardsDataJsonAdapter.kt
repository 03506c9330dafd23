/*
 * Serializes CompanyAwardsData as a one-key JSON object under "company-awards-text" and rebuilds
 * it from such an object. Unknown keys are skipped, both name and value, so extra fields do not
 * break parsing. The known key must still be present and non-null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyAwardsDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompanyAwardsData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("company-awards-text")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Capacity 39 is the 21-character prefix, the 17-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CompanyAwardsData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CompanyAwardsData {
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value_",
                        "company-awards-text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards a nested object or array whole, which leaves the reader
                    // positioned at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CompanyAwardsData(
            value = value_ ?: throw Util.missingProperty("value_",
                "company-awards-text", reader)
        )
    }

    /**
     * A null instance is refused outright instead of being written as a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CompanyAwardsData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe()" +
                " to write nullable values.")
        }
        writer.beginObject()
        writer.name("company-awards-text")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
