/*
 * Maps CompanyKeyClientsData to and from a JSON object holding one string under
 * "company-key-clients-text". fromJson and toJson use the same key and the shared Moshi string
 * adapter, so what toJson writes, fromJson reads back.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyKeyClientsDataJsonAdapter(moshi: Moshi) :
        JsonAdapter<CompanyKeyClientsData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("company-key-clients-text")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): CompanyKeyClientsData? = reader.run {
        var value: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // A JSON null for this key throws here; if the key appears more than once, the
                // last value wins.
                0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                        "company-key-clients-text", reader)
    
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // Unknown name-value pairs are dropped, so extra fields never make parsing
                    // fail.
                    skipValue()
                }
            }
        }
        endObject()
        // value is still null here only when the key never appeared, e.g. in {}, and that case
        // throws a missing-property error.
        CompanyKeyClientsData(
                value = value ?: throw Util.missingProperty("value_", "company-key-clients-text",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyKeyClientsData?): Unit {
        // Null must be handled by a nullSafe() wrapper around this adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()

            name("company-key-clients-text")
            stringAdapter.toJson(writer, value.value)
        
            endObject()
        }
    }

    /**
     * Capacity 43 = 21 characters of "GeneratedJsonAdapter(" + 21 of the class name + 1 for ')'.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("CompanyKeyClientsData").append(')')
    }
}
