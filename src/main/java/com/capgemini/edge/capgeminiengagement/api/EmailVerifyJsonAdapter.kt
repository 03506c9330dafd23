/*
 * Moshi adapter that turns a JSON object into an EmailVerify and back, with one delegate adapter
 * per property. fromJson collects each recognised key into a nullable local and skips unknown
 * keys. Only after endObject does it copy the non-null locals onto a fresh instance, so missing
 * keys keep the class defaults. toJson writes all three keys on every call, in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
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
class EmailVerifyJsonAdapter(moshi: Moshi) : JsonAdapter<EmailVerify>() {
    /**
     * The index of each name here is what selectName returns, so the order must match the 0, 1 and
     * 2 branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("allowOAuth", "email", "sendCode")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "allowOAuth")
    /**
     * Types.getFieldJsonQualifierAnnotations reads back the annotations on this field, so Moshi
     * chooses the adapter for that qualifier. The two String delegates differ only in the
     * annotation argument.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(EmailVerifyJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "email")
    @field:FallbackEmptyString("0")
    private val stringAtFallbackEmptyStringAdapter_: JsonAdapter<String> = moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(EmailVerifyJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter_"), "sendCode")

    override fun toString(): String {
        // 33 is the length of the built text: 21 for the prefix, 11 for the class name and 1 for
        // the parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("EmailVerify").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): EmailVerify {
        reader.beginObject()
        var allowOAuth: Boolean? = null
        var email: String? = null
        var sendCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a null value throws a data exception naming the
                // property; absent keys never reach these branches.
                0 -> allowOAuth = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowOAuth", "allowOAuth", reader)
                1 -> email = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                2 -> sendCode = stringAtFallbackEmptyStringAdapter_.fromJson(reader) ?: throw Util.unexpectedNull("sendCode", "sendCode", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmailVerify(
        ).apply {
            // For example, input {"email":"a"} leaves allowOAuth true and sendCode "0", while
            // email becomes "a".
            this.allowOAuth = allowOAuth ?: this.allowOAuth
            this.email = email ?: this.email
            this.sendCode = sendCode ?: this.sendCode
        }
    }

    override fun toJson(writer: JsonWriter, value_: EmailVerify?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allowOAuth")
        booleanAdapter.toJson(writer, value_.allowOAuth)
        writer.name("email")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.email)
        writer.name("sendCode")
        stringAtFallbackEmptyStringAdapter_.toJson(writer, value_.sendCode)
        writer.endObject()
    }
}
