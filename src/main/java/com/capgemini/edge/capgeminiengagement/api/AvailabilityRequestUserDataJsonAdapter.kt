/*
 * A Moshi JsonAdapter for AvailabilityRequestUserData that uses a nested shape. Each map is stored
 * under its own property name, contentFieldSimpleMap or contentFieldMultipleMap. This differs from
 * the entity's own toJson, which flattens both maps into one object. The two delegate map adapters
 * are resolved once from Moshi in init. fromJson and toJson then hand each property value to the
 * matching delegate.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

class AvailabilityRequestUserDataJsonAdapter constructor(moshi: Moshi) :
    JsonAdapter<AvailabilityRequestUserData>() {
    /**
     * The order of these names fixes the indices that selectName returns, so 0 and 1 in fromJson
     * must stay in step with it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("contentFieldSimpleMap", "contentFieldMultipleMap")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?>
    private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>?>

    init {
        // This describes Map<String, String> for the first delegate.
        val type1 = Types.newParameterizedType(
            MutableMap::class.java, String::class.java,
            String::class.java
        )
        val emptySet1 = emptySet<Annotation>()
        nullableMapOfStringStringAdapter = moshi.adapter(type1, emptySet1, "contentFieldSimpleMap")

        // This is a nested parameterized type describing Map<String, List<String>>.
        val type4 = Types.newParameterizedType(
            MutableMap::class.java, String::class.java,
            Types.newParameterizedType(MutableList::class.java, String::class.java)
        )
        val emptySet4 = emptySet<Annotation>()
        nullableMapOfStringListOfStringAdapter = moshi.adapter(type4, emptySet4, "contentFieldMultipleMap")
    }

    override fun toString(): String {
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("AvailabilityRequestUserData").append(')')
        }
    }

    /**
     * A key missing from the input leaves that map null. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): AvailabilityRequestUserData {
        reader.beginObject()
        var contentFieldSimpleMap: Map<String, String>? = null
        var contentFieldMultipleMap: Map<String, List<String>>? = null
        while (reader.hasNext()) {
            // selectName returns -1 for a name that is not in options.
            when (reader.selectName(options)) {
                0 -> contentFieldSimpleMap = nullableMapOfStringStringAdapter.fromJson(reader)
                1 -> contentFieldMultipleMap = nullableMapOfStringListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed, or the next hasNext/selectName
                    // would read out of position.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AvailabilityRequestUserData(
            contentFieldSimpleMap = contentFieldSimpleMap,
            contentFieldMultipleMap = contentFieldMultipleMap
        )
    }

    override fun toJson(writer: JsonWriter, value: AvailabilityRequestUserData?) {
        // A null value fails here with this message, before any JSON is written.
        Objects.requireNonNull(value) {
            "value was null! Wrap in .nullSafe() to write nullable " + "values."
        }
        writer.beginObject()
        writer.name("contentFieldSimpleMap")
        // The !! cannot fail because of the requireNonNull check above.
        nullableMapOfStringStringAdapter.toJson(writer, value!!.contentFieldSimpleMap)
        writer.name("contentFieldMultipleMap")
        nullableMapOfStringListOfStringAdapter.toJson(writer, value.contentFieldMultipleMap)
        writer.endObject()
    }
}
