/*
 * Maps CompanyPartnershipStatusData to a JSON object whose only key is
 * "company-partnership-status-text", with a string value. fromJson loops over the object's names,
 * keeps the matching string and discards the others; toJson mirrors that shape.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyPartnershipStatusDataJsonAdapter(moshi: Moshi) :
        JsonAdapter<CompanyPartnershipStatusData>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "company-partnership-status-text")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): CompanyPartnershipStatusData? = reader.run {
        var value: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // For example, {"company-partnership-status-text": null} throws here rather than
                // producing a null value.
                0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                    "company-partnership-status-text", reader)
    
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // Skipping keeps the reader aligned on the next name, since skipValue also
                    // consumes nested objects or arrays.
                    skipValue()
                }
            }
        }
        endObject()
        CompanyPartnershipStatusData(
                value = value ?: throw Util.missingProperty("value_", "company-partnership-status-text",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyPartnershipStatusData?): Unit {
        // Null input throws a NullPointerException; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()

            name("company-partnership-status-text")
            stringAdapter.toJson(writer, value.value)
        
            endObject()
        }
    }

    /**
     * 50 = 21 + 28 characters of the class name + 1.
     */
    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("CompanyPartnershipStatusData")
            .append(')')
    }
}
