/*
 * Converts HiringRequest.HiringRequestEmbedded to and from a JSON object with a single field named
 * Content, handing the nested value to Moshi's Content adapter. fromJson keeps the model's default
 * when Content is missing and stores null when it is explicitly null.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class HiringRequest_HiringRequestEmbeddedJsonAdapter(moshi: Moshi) : JsonAdapter<HiringRequest.HiringRequestEmbedded>() {
    /**
     * The JSON key is capitalised Content, unlike the Kotlin property, so a lowercase content key
     * is treated as unknown and skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Content")
    private val nullableContentAdapter: JsonAdapter<Content?> = moshi.adapter(Content::class.java, emptySet(), "content")

    override fun toString() = StringBuilder(57).append("GeneratedJsonAdapter(")
        .append("HiringRequest.HiringRequestEmbedded")
        .append(')')
        .toString()

    override fun fromJson(reader: JsonReader): HiringRequest.HiringRequestEmbedded {
        reader.beginObject()
        var contentSet: Int = 0
        var content: Content? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = nullableContentAdapter.fromJson(reader)
                    contentSet = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = HiringRequest.HiringRequestEmbedded()
        result.content = if (contentSet != 0) content else result.content
        return result
    }

    override fun toJson(writer: JsonWriter, value: HiringRequest.HiringRequestEmbedded?) {
        // A null object is refused; for any object the Content name is always written, even when
        // its value is null.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Content")
        nullableContentAdapter.toJson(writer, value!!.content)
        writer.endObject()
    }
}
