/*
 * Reads and writes CompanyLinksData as a JSON object with a single string field,
 * "company-links-text". Parsing demands that key with a non-null value and ignores every other
 * key; writing emits only that key.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyLinksDataJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyLinksData>() {
    /**
     * Lookup table for selectName: index 0 is the one known key, and -1 means any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company-links-text")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): CompanyLinksData? = reader.run {
        var value: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // Repeated keys overwrite, so the last occurrence is kept.
                0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                        "company-links-text", reader)
    
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // An object that lacks the key, such as {"x":1}, reaches here with value null and throws.
        CompanyLinksData(
                value = value ?: throw Util.missingProperty("value_", "company-links-text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyLinksData?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()

            name("company-links-text")
            stringAdapter.toJson(writer, value.value)
        
            endObject()
        }
    }

    /**
     * Capacity 38 = 21 for "GeneratedJsonAdapter(" + 16 for "CompanyLinksData" + 1 for ')'.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("CompanyLinksData").append(')')
    }
}
