/*
 * Converts CompanyContactInformationData to and from a JSON object keyed by
 * "company-contact-information-text". fromJson collects the string while scanning the object and
 * then builds the entity. toJson writes the same key back, so its output reads back through
 * fromJson to an equal value.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyContactInformationDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompanyContactInformationData>() {
    /**
     * The single entry gives index 0 for the contact key, and any other name yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("company-contact-information-text")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Capacity 51 = 21 for the prefix + 29 for the class name + 1 for ')'.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("CompanyContactInformationData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CompanyContactInformationData {
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null from the String adapter, meaning a JSON null, throws here with the key
                // and the reader path.
                0 -> value_ = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value_",
                        "company-contact-information-text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CompanyContactInformationData(
            value = value_ ?: throw Util.missingProperty("value_",
                "company-contact-information-text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyContactInformationData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe()" +
                " to write nullable values.")
        }
        // Output is always a one-key object such as {"company-contact-information-text":"..."}.
        writer.beginObject()
        writer.name("company-contact-information-text")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
