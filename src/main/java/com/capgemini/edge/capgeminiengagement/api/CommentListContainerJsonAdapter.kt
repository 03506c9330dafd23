/*
 * Reads and writes a CommentListContainer as a JSON object with one recognised key,
 * "ContentComment", which holds an array of Comment objects; any other key is skipped. fromJson
 * keeps the list in a local and uses a bitmask to record whether the key appeared. It then builds
 * the result through a reflectively found constructor, cached in constructorRef after the first
 * lookup. toJson writes the list back under the same key.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentListContainerJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommentListContainer>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ContentComment")

    private val nullableArrayListOfCommentAdapter:
            JsonAdapter<ArrayList<Comment>?> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
            Comment::class.java), emptySet(), "list")

    /**
     * Volatile so that a constructor looked up on one thread is seen by others; if two threads
     * race, both just do the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CommentListContainer>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CommentListContainer").append(')')
    }

    override fun fromJson(reader: JsonReader): CommentListContainer {
        var list: ArrayList<Comment>? = null
        // Starts with every bit set, which means every default applies; a bit is cleared only when
        // its field is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = nullableArrayListOfCommentAdapter.fromJson(reader)
                    // Clearing bit 0 marks "list" as read, so the default value is not applied
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Built through the synthetic default-arguments constructor, the mask tells which defaults apply
        val localConstructor: Constructor<CommentListContainer> = this.constructorRef
            ?: CommentListContainer::class.java.getDeclaredConstructor(ArrayList::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // If "ContentComment" is absent, mask0 stays -1 and the class's own default for list is
        // used; if the key is present with a JSON null, bit 0 is cleared and null is passed
        // through as the list.
        return localConstructor.newInstance(list, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CommentListContainer?) {
        if (value == null) {
            // A null container is rejected here rather than written as JSON null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ContentComment")
        nullableArrayListOfCommentAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
