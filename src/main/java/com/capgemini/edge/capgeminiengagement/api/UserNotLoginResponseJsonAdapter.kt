/*
 * Reads and writes UserNotLoginResponse as a JSON object holding only the key property, using the
 * String adapter Moshi returns for the FallbackEmptyString qualifier on this class's own field.
 * fromJson skips every other name and leaves key at its constructed empty value when the name is
 * absent; toJson writes key every time.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserNotLoginResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserNotLoginResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key")

    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(UserNotLoginResponseJsonAdapter::class.java,
                "stringAtFallbackEmptyStringAdapter"), "key")

    override fun toString(): String = "GeneratedJsonAdapter(" + "UserNotLoginResponse" + ")"

    override fun fromJson(reader: JsonReader): UserNotLoginResponse {
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If the qualified adapter yields null, reading fails with the exception from
                    // Util.unexpectedNull instead of storing null.
                    key = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return UserNotLoginResponse().apply {
            this.key = key ?: this.key
        }
    }

    /**
     * A null response throws NullPointerException; wrap the adapter with nullSafe() to write JSON
     * null instead.
     */
    override fun toJson(writer: JsonWriter, userNotLoginResponse: UserNotLoginResponse?) {
        if (userNotLoginResponse == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAtFallbackEmptyStringAdapter.toJson(writer, userNotLoginResponse.key)
        writer.endObject()
    }
}
