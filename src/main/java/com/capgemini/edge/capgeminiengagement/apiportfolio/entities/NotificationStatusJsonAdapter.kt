/*
 * Reads and writes NotificationStatus as a JSON object whose only known key, wp_cg_favorites, maps
 * to the favorities property; the string adapter comes from the Moshi instance passed in.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NotificationStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationStatus>() {

    private val options = JsonReader.Options
        .of("wp_cg_favorites")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi
        .adapter(String::class.java, emptySet(), "favorities")

    /**
     * favorities stays null when the key is absent or its value is null, and every other key is
     * skipped, so an empty object {} gives a NotificationStatus whose property is null.
     */
    override fun fromJson(reader: JsonReader): NotificationStatus {
        var favorities: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> favorities = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NotificationStatus(
            favorities = favorities
        )
    }

    /**
     * The key is always written, even when the string is null. A null NotificationStatus throws
     * here, so callers must wrap the adapter with nullSafe to accept one.
     */
    override fun toJson(writer: JsonWriter, value: NotificationStatus?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wp_cg_favorites")
        nullableStringAdapter.toJson(writer, value.favorities)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("NotificationStatus")
        append(')')
    }
}
