/*
 * Moshi adapter for EmailVerifyResponse. Reading gathers error, forceOAuth and idUser into locals,
 * skips other keys, then applies them to a new instance. Writing emits all three keys, including
 * error when it is null. The error property is handled apart from the other two: null is a legal
 * value for it, so a separate flag records whether its key was seen.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ATTENTION!
 * generated file
 */
class EmailVerifyResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EmailVerifyResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error", "forceOAuth", "idUser")
    /**
     * Nullable delegate for the nested error type, looked up with this field's qualifier
     * annotations. Unlike the other delegates, a null result from it is kept, not rejected.
     */
    @field:IgnoreJson
    private val nullableEmailVerifyErrorAtIgnoreJsonAdapter: JsonAdapter<EmailVerifyError?> = moshi.adapter(EmailVerifyError::class.java, Types.getFieldJsonQualifierAnnotations(EmailVerifyResponseJsonAdapter::class.java, "nullableEmailVerifyErrorAtIgnoreJsonAdapter"), "error")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "forceOAuth")
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(EmailVerifyResponseJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "idUser")

    override fun toString(): String {
        // 41 is the length of the built text: 21 for the prefix, 19 for the class name and 1 for
        // the parenthesis.
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("EmailVerifyResponse").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): EmailVerifyResponse {
        reader.beginObject()
        var error: EmailVerifyError? = null
        // This flag is needed because null is a valid value for error, so the local alone cannot
        // tell an explicit null from a missing key.
        var error_set = false
        var forceOAuth: Boolean? = null
        var idUser: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    error = nullableEmailVerifyErrorAtIgnoreJsonAdapter.fromJson(reader)
                    error_set = true
                }
                // A null value for forceOAuth or idUser throws a data exception naming the
                // property.
                1 -> forceOAuth = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceOAuth", "forceOAuth", reader)
                2 -> idUser = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idUser", "idUser", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmailVerifyResponse(
        ).apply {
            // The assignment happens only when the key appeared, so {"error":null} sets null
            // explicitly, while an absent key keeps the default.
            if (error_set) this.error = error
            // A missing forceOAuth stays false, and a missing idUser stays empty.
            this.forceOAuth = forceOAuth ?: this.forceOAuth
            this.idUser = idUser ?: this.idUser
        }
    }

    override fun toJson(writer: JsonWriter, value_: EmailVerifyResponse?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        // error is written even when it is null; the delegate adapter decides how null is written.
        nullableEmailVerifyErrorAtIgnoreJsonAdapter.toJson(writer, value_.error)
        writer.name("forceOAuth")
        booleanAdapter.toJson(writer, value_.forceOAuth)
        writer.name("idUser")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.idUser)
        writer.endObject()
    }
}
