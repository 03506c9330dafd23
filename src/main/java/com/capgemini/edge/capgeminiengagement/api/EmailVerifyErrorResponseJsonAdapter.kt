/*
 * Moshi adapter that maps the message key of a JSON object to EmailVerifyErrorResponse and back.
 * Other keys are skipped, and the output always holds exactly one message entry.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ATTENTION!
 * generated file
 */
class EmailVerifyErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EmailVerifyErrorResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message")
    /**
     * Plain String adapter with no qualifiers; the last argument names the property in error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String {
        // 46 is the length of the built text: 21 for the prefix, 24 for the class name and 1 for
        // the parenthesis.
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("EmailVerifyErrorResponse").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): EmailVerifyErrorResponse {
        reader.beginObject()
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here raises a data exception naming the message property rather than
                // storing null.
                0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmailVerifyErrorResponse(
        ).apply {
            // If the key was absent, the local is still null, so the empty-string default stays.
            this.message = message ?: this.message
        }
    }

    override fun toJson(writer: JsonWriter, value_: EmailVerifyErrorResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
