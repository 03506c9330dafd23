/*
 * Converts CompanyPartnershipSpecificsData to and from a JSON object with the string key
 * "company-partnership-specifics-text". fromJson requires that key with a non-null string, skips
 * every other name, and constructs the object only after the closing brace is consumed; toJson
 * writes the single key back.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyPartnershipSpecificsDataJsonAdapter(moshi: Moshi) :
        JsonAdapter<CompanyPartnershipSpecificsData>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "company-partnership-specifics-text")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "value")

    /**
     * reader.run lets the body call beginObject, hasNext and the rest directly on the reader; its
     * last expression is the result.
     */
    override fun fromJson(reader: JsonReader): CompanyPartnershipSpecificsData? = reader.run {
        var value: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                    "company-partnership-specifics-text", reader)
    
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        // Runs before construction so the reader is left past this object for the caller.
        endObject()
        CompanyPartnershipSpecificsData(
                value = value ?: throw Util.missingProperty("value_",
                "company-partnership-specifics-text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyPartnershipSpecificsData?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()

            name("company-partnership-specifics-text")
            stringAdapter.toJson(writer, value.value)
        
            endObject()
        }
    }

    /**
     * 53 = 21 for "GeneratedJsonAdapter(" + 31 for the class name + 1 for ')'.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("CompanyPartnershipSpecificsData")
            .append(')')
    }
}
