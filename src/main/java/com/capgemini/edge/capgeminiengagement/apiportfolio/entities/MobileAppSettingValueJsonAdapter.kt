/*
 * Converts MobileAppSettingValue to and from a JSON object with three optional members: a string,
 * a list of string-to-string maps, and a single string-to-string map. Each member has its own
 * adapter, taken from the Moshi instance at construction. All three properties are nullable, so a
 * member that is missing or null simply leaves its property null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MobileAppSettingValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MobileAppSettingValue>() {

    /**
     * The position of each name here is the index selectName returns in fromJson, so this order
     * must match the 0, 1 and 2 branches there.
     */
    private val options = JsonReader.Options
        .of("stringValue", "mapArrayList", "map")

    private val nullableStringAdapter
            : JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "stringValue")
    private val nullableListOfMapOfStringStringAdapter
            : JsonAdapter<List<Map<String, String>>?> = moshi
        .adapter(Types.newParameterizedType(List::class.java, Types.newParameterizedType(Map::class.java,
            String::class.java, String::class.java)), emptySet(), "mapArrayList")
    private val nullableMapOfStringStringAdapter
            : JsonAdapter<Map<String, String>?> = moshi
        .adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "map")

    override fun fromJson(reader: JsonReader): MobileAppSettingValue {
        var stringValue: String? = null
        var mapArrayList: List<Map<String, String>>? = null
        var map: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> stringValue = nullableStringAdapter.fromJson(reader)
                1 -> mapArrayList =nullableListOfMapOfStringStringAdapter.fromJson(reader)
                2 -> map =nullableMapOfStringStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unrecognised name is consumed whole, including any nested
                    // objects or arrays, so the reader stops at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MobileAppSettingValue(
            stringValue = stringValue,
            mapArrayList = mapArrayList,
            map = map
        )
    }

    /**
     * Each member adapter is called even when its property is null, and the writer's
     * serializeNulls setting decides whether that key appears in the output.
     */
    override fun toJson(writer: JsonWriter, value: MobileAppSettingValue?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stringValue")
        nullableStringAdapter.toJson(writer, value.stringValue)

        writer.name("mapArrayList")
        nullableListOfMapOfStringStringAdapter.toJson(writer, value.mapArrayList)

        writer.name("map")
        nullableMapOfStringStringAdapter.toJson(writer, value.map)

        writer.endObject()
    }

    /**
     * The capacity of 43 is the exact length of the result: 21 characters of prefix, plus 21 for
     * the type name, plus the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MobileAppSettingValue")
        append(')')
    }
}
