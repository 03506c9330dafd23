/*
 * Parses and writes CompanyPartnershipFromData as a one-field JSON object keyed
 * "company-partnership-from-text". fromJson collects the string while looping over names, then
 * builds the object after endObject; toJson writes the key and string in the same shape.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyPartnershipFromDataJsonAdapter(moshi: Moshi) :
        JsonAdapter<CompanyPartnershipFromData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("company-partnership-from-text")
    /**
     * Obtained once from the Moshi instance and reused for every read and write.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): CompanyPartnershipFromData? = reader.run {
        var value: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // A null value and a missing key both end in an exception, so the constructed
                // object never holds null.
                0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                        "company-partnership-from-text", reader)
    
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        CompanyPartnershipFromData(
                value = value ?: throw Util.missingProperty("value_", "company-partnership-from-text",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyPartnershipFromData?): Unit {
        // Throws instead of writing null; callers that need null output wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()

            name("company-partnership-from-text")
            stringAdapter.toJson(writer, value.value)
        
            endObject()
        }
    }

    /**
     * 48 is the exact length: 21 + 26 for the class name + 1.
     */
    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("CompanyPartnershipFromData").append(')')
    }
}
