/*
 * Converts CompanyAccreditationData to and from a JSON object whose one key is
 * "company-accreditation-text", handing the string value itself to Moshi's String adapter. Reading
 * tolerates extra keys in any order, while writing always emits exactly that one key.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyAccreditationDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompanyAccreditationData>() {
    /**
     * With this one-name table, selectName returns 0 for the known key and -1 for every other
     * name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("company-accreditation-text")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Capacity 46 fits the text exactly: 21 characters of prefix, 24 of class name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CompanyAccreditationData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CompanyAccreditationData {
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and an explicit JSON null throws
                // instead of being kept.
                0 -> value_ = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value_",
                        "company-accreditation-text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object lacking the key, such as {}, reaches here with value_ still null and throws a
        // missing-property error.
        return CompanyAccreditationData(
            value = value_ ?: throw Util.missingProperty("value_",
                "company-accreditation-text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyAccreditationData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe()" +
                " to write nullable values.")
        }
        writer.beginObject()
        writer.name("company-accreditation-text")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
