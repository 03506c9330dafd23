/*
 * Reads and writes MobileAppSettingJson as a JSON object with two required string fields, name and
 * value, through one shared String delegate. Unknown keys are skipped, and a repeated key keeps
 * its last value.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [MobileAppSettingJson].
 * */
class MobileAppSettingJsonJsonAdapter(moshi: Moshi): JsonAdapter<MobileAppSettingJson>() {

    private val options = JsonReader.Options.of("name", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString() = "GeneratedJsonAdapter(MobileAppSettingJson)"

    override fun fromJson(reader: JsonReader): MobileAppSettingJson {
        var name: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // A JSON null for either field throws at once, reporting both the property
                    // name and the JSON name.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                1 -> {
                    value_ = stringAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw Util.unexpectedNull("value_", "value", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are reported only after endObject, once the whole object has been
        // consumed.
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (value_ == null) {
            throw Util.missingProperty("value_", "value", reader)
        }
        // Neither field has a default, so the primary constructor is called directly and no mask
        // is needed.
        return MobileAppSettingJson(name, value_)
    }

    /**
     * Always writes name and then value; a null input throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, json: MobileAppSettingJson?) {
        if (json == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, json.name)
        writer.name("value")
        stringAdapter.toJson(writer, json.value)
        writer.endObject()
    }
}
