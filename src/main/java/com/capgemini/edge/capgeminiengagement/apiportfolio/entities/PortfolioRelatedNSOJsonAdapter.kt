/*
 * Converts PortfolioRelatedNSO objects to and from JSON objects keyed "active", "ID", "link",
 * "text" and "post_type" using Moshi. Reading walks the object key by key and matches each name
 * against a fixed option list. It decodes each value with one shared nullable Boolean or String
 * adapter and records which keys appeared. Only those fields are then set on a freshly built
 * object. Writing emits the five keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PortfolioRelatedNSOJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioRelatedNSO>() {
    /**
     * Option indexes 0–4 follow this order, and the when branches below depend on it, so
     * reordering these names would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("active", "ID", "link", "text", "post_type")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(),
        "active"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )

    override fun fromJson(reader: JsonReader): PortfolioRelatedNSO {
        reader.beginObject()
        // The Set flags separate an absent key from an explicit null. For example, {"ID": null}
        // sets id to null, while omitting "ID" keeps whatever PortfolioRelatedNSO() starts with.
        var activeSet = false
        var idSet = false
        var linkSet = false
        var textSet = false
        var typeSet = false
        var active: Boolean? = null
        var id: String? = null
        var link: String? = null
        var text: String? = null
        var type: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    active = nullableBooleanAdapter.fromJson(reader)
                    activeSet = true
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    idSet = true
                }
                2 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    linkSet = true
                }
                3 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    textSet = true
                }
                4 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
                -1 -> {
                    // Unknown keys are skipped together with their values so the reader stays
                    // positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Builds the object with the no-argument constructor, then overwrites only the fields
        // whose keys were read.
        return PortfolioRelatedNSO().also {
            it.active = if (activeSet) active else it.active
            it.id = if (idSet) id else it.id
            it.link = if (linkSet) link else it.link
            it.text = if (textSet) text else it.text
            it.type = if (typeSet) type else it.type
        }
    }

    override fun toJson(writer: JsonWriter, value: PortfolioRelatedNSO?) {
        if (value == null) {
            // A null value is rejected rather than written, so nullable values need this adapter
            // wrapped with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value.active)
        // The JSON names "ID" and "post_type" map to the properties id and type.
        writer.name("ID")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("post_type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PortfolioRelatedNSO").append(')')
    }
}
