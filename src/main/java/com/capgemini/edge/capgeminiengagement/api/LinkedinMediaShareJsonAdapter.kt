/*
 * Converts a media share entry to and from a JSON object with keys originalUrl and status. Each
 * must be a non-null string when present. Missing keys fall back to what a no-argument
 * LinkedinMediaShare holds, and unknown keys are skipped.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinkedinMediaShareJsonAdapter(moshi: Moshi) : JsonAdapter<LinkedinMediaShare>() {
    private val options: JsonReader.Options = JsonReader.Options.of("originalUrl", "status")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "originalUrl")
    override fun toString(): String = "GeneratedJsonAdapter(LinkedinMediaShare)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): LinkedinMediaShare {
        var originalUrl: String? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws the JsonDataException built by Util.unexpectedNull,
                    // which names the key and the reader's path.
                    originalUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("originalUrl", "originalUrl", reader)
                }
                1 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys leave the locals null, so the elvis keeps the defaults: {"status":"SHARED"}
        // yields originalUrl "" and status SHARED.
        val result = LinkedinMediaShare()
        result.originalUrl = originalUrl ?: result.originalUrl
        result.status = status ?: result.status
        return result
    }

    /**
     * Writes both keys in order; a null instance throws NullPointerException.
     */
    override fun toJson(writer: JsonWriter, value_: LinkedinMediaShare?) {
        if (value_ === null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("originalUrl")
        stringAdapter.toJson(writer, value_.originalUrl)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
