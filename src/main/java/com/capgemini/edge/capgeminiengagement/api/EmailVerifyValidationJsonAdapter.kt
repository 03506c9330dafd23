/*
 * Moshi adapter for EmailVerifyValidation with a single delegate for the validated key. Reading
 * skips unknown keys, rejects a null validated value and keeps false when the key is absent.
 * Writing always emits the validated key through the same delegate.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.JsonQualifierAnnotation

/**
 * ATTENTION!
 * generated file
 */
class EmailVerifyValidationJsonAdapter(moshi: Moshi) : JsonAdapter<EmailVerifyValidation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("validated")
    /**
     * The delegate is looked up with the qualifier annotations on this field, so changing the
     * annotation changes which Boolean adapter Moshi returns for both reading and writing.
     */
    @field:JsonQualifierAnnotation
    private val booleanAtBooleanFromIntAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, Types.getFieldJsonQualifierAnnotations(EmailVerifyValidationJsonAdapter::class.java, "booleanAtBooleanFromIntAdapter"), "validated")

    override fun toString(): String {
        // 43 is the length of the built text: 21 for the prefix, 21 for the class name and 1 for
        // the parenthesis.
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("EmailVerifyValidation").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): EmailVerifyValidation {
        reader.beginObject()
        var validated: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for validated throws a data exception naming the property instead of
                // falling back to false.
                0 -> validated = booleanAtBooleanFromIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validated", "validated", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmailVerifyValidation(
        ).apply {
            // For example, an empty object {} leaves validated false, because the local was never
            // set.
            this.validated = validated ?: this.validated
        }
    }

    override fun toJson(writer: JsonWriter, value_: EmailVerifyValidation?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("validated")
        booleanAtBooleanFromIntAdapter.toJson(writer, value_.validated)
        writer.endObject()
    }
}
