/*
 * Reads and writes a PortfolioLikeCommentRequest as JSON with the keys comment_id and like. The
 * class takes its values through constructor parameters that have defaults. So fromJson records in
 * a bitmask which keys were present, then builds the object through Kotlin's default-argument
 * constructor, found by reflection. That constructor applies the declared default to every
 * parameter whose bit is still set, and it is looked up on first use and kept in constructorRef.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioLikeCommentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioLikeCommentRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("comment_id", "like")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "commentId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
            "like")

    /**
     * Volatile, so a constructor stored by one thread is seen by others. Threads racing on first
     * use each look it up and store an equivalent one.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioLikeCommentRequest>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("PortfolioLikeCommentRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): PortfolioLikeCommentRequest {
        var commentId: Int? = null
        var like: Boolean? = false
        // All bits set means every parameter takes its default, with bit 0 for commentId and bit 1
        // for like. For {"comment_id":5}, only bit 0 is cleared, so commentId becomes 5, like
        // falls back to true, and the false placeholder above is ignored.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    commentId = nullableIntAdapter.fromJson(reader)
                    // Clear the bit so the constructor keeps the read value instead of the default.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    like = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("like", "like", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor = this.constructorRef ?:
        PortfolioLikeCommentRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(commentId, like, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: PortfolioLikeCommentRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment_id")
        nullableIntAdapter.toJson(writer, value.commentId)
        writer.name("like")
        booleanAdapter.toJson(writer, value.like)
        writer.endObject()
    }
}
