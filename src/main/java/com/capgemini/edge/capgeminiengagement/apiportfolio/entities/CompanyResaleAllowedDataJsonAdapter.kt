/*
 * Reads and writes CompanyResaleAllowedData as a JSON object carrying one string under
 * "company-resale-allowed-text". Both methods share the key and the string adapter set up at
 * construction, so what toJson writes, fromJson parses back.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyResaleAllowedDataJsonAdapter(moshi: Moshi) :
        JsonAdapter<CompanyResaleAllowedData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("company-resale-allowed-text")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): CompanyResaleAllowedData? = reader.run {
        var value: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // A JSON null throws here, and a repeated key is overwritten by its later value.
                0 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                        "company-resale-allowed-text", reader)
    
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // A missing key, as in an empty object, throws a missing-property error naming the JSON
        // key.
        CompanyResaleAllowedData(
                value = value ?: throw Util.missingProperty("value_", "company-resale-allowed-text",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyResaleAllowedData?): Unit {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()

            name("company-resale-allowed-text")
            stringAdapter.toJson(writer, value.value)
        
            endObject()
        }
    }

    /**
     * 46 = 21 + 24 for "CompanyResaleAllowedData" + 1 for ')'.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("CompanyResaleAllowedData").append(')')
    }
}
