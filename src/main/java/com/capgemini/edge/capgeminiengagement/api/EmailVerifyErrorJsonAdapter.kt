/*
 * Moshi adapter for EmailVerifyError. Reading consumes a whole JSON object and discards every key
 * in it. Writing always emits an empty object.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

/**
 * ATTENTION!
 * generated file
 */
class EmailVerifyErrorJsonAdapter(moshi: Moshi) : JsonAdapter<EmailVerifyError>() {
    /**
     * No names are registered, so selectName returns -1 for every key and each name and value is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String {
        // 38 is the exact length of the text built here: 21 characters for the prefix, 16 for the
        // class name and 1 for the closing parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("EmailVerifyError").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): EmailVerifyError {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmailVerifyError(
        )
    }

    override fun toJson(writer: JsonWriter, value: EmailVerifyError?) {
        // A null value throws NullPointerException instead of writing JSON null.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.endObject()
    }
}
