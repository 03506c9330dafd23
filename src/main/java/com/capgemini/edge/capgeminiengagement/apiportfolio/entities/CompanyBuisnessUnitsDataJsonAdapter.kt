/*
 * Reads and writes CompanyBuisnessUnitsData as a JSON object holding only
 * "company-buisness-units-text", with the key spelled exactly as the entity's annotation gives it.
 * Parsing fails fast on a null value, and after the loop it fails on a missing key; any other keys
 * are ignored.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompanyBuisnessUnitsDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompanyBuisnessUnitsData>() {
    /**
     * Key matching is exact, so a differently spelled key falls to the -1 branch and is skipped.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("company-buisness-units-text")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Capacity 46 = 21 prefix characters + 24 class-name characters + 1 for ')'.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CompanyBuisnessUnitsData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): CompanyBuisnessUnitsData {
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value_ = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("value_",
                        "company-buisness-units-text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"other":1} the loop only skips, so value_ stays null and this throws a
        // missing-property error.
        return CompanyBuisnessUnitsData(
            value = value_ ?: throw Util.missingProperty("value_",
                "company-buisness-units-text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompanyBuisnessUnitsData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe()" +
                " to write nullable values.")
        }
        writer.beginObject()
        writer.name("company-buisness-units-text")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
