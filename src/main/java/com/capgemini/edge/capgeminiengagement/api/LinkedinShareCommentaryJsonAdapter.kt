/*
 * Converts share commentary to and from a JSON object with keys status and text, rejecting an
 * explicit null for either. Absent keys keep the values of LinkedinShareCommentary(), where text
 * is empty and status is READY, and unlisted keys are skipped.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinkedinShareCommentaryJsonAdapter(moshi: Moshi) : JsonAdapter<LinkedinShareCommentary>() {
    /**
     * Keys are listed alphabetically, so index 0 is status and 1 is text, the reverse of the
     * property order in the class.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "text")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")
    override fun toString(): String = "GeneratedJsonAdapter(LinkedinShareCommentary)"

    override fun fromJson(reader: com.squareup.moshi.JsonReader): LinkedinShareCommentary {
        var status: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null value throws here instead of falling back to the default.
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                1 -> {
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"text":"Hi"} gives text Hi and status READY from the default instance.
        val result = LinkedinShareCommentary()
        result.status = status ?: result.status
        result.text = text ?: result.text
        return result
    }

    /**
     * Writes status before text, and throws NullPointerException for a null instance.
     */
    override fun toJson(writer: JsonWriter, value_: LinkedinShareCommentary?) {
        if (value_ === null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
