/*
 * Maps CompanyAllianceOverviewData onto a JSON object with the single key
 * "company-alliance-overview-text", delegating the string to Moshi's String adapter. fromJson
 * walks the object once and builds the instance only after endObject, so a partial object never
 * yields a value.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyAllianceOverviewDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompanyAllianceOverviewData>() {
    /**
     * selectName checks each key against this table: index 0 means the alliance key, and -1 means
     * an unknown name.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("company-alliance-overview-text")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Capacity 49 equals 21 prefix characters plus 27 for the class name plus 1 for ')'.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("CompanyAllianceOverviewData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CompanyAllianceOverviewData {
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key appears twice, the later string replaces the earlier one; a JSON null
                // here throws at once.
                0 -> value_ = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value_",
                        "company-alliance-overview-text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CompanyAllianceOverviewData(
            value = value_ ?: throw Util.missingProperty("value_",
                "company-alliance-overview-text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyAllianceOverviewData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe()" +
                " to write nullable values.")
        }
        writer.beginObject()
        writer.name("company-alliance-overview-text")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
