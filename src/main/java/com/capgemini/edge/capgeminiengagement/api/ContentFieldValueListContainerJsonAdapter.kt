/*
 * Reads and writes ContentFieldValueListContainer, whose only key, "ContentFieldValue", holds a
 * list handled by a List<ContentFieldValue> adapter. The data class declares a default argument,
 * so fromJson records in a bitmask whether the key appeared. It then calls the Kotlin
 * default-argument constructor, so a missing key falls back to the declared default.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class ContentFieldValueListContainerJsonAdapter(moshi: Moshi) : JsonAdapter<ContentFieldValueListContainer>() {

    private val options: JsonReader.Options = JsonReader.Options.of("ContentFieldValue")

    private val nullableListOfContentFieldValueAdapter: JsonAdapter<List<ContentFieldValue>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ContentFieldValue::class.java), emptySet(), "list")

    /**
     * Looked up by reflection on the first read and then reused; concurrent first reads may each
     * do the lookup, but they find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ContentFieldValueListContainer>? = null

    override fun toString(): String {
        return buildString(52) {
            append("GeneratedJsonAdapter(").append("ContentFieldValueListContainer").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ContentFieldValueListContainer {
        var list: List<ContentFieldValue>? = null
        // Each cleared bit marks a parameter that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    list = nullableListOfContentFieldValueAdapter.fromJson(reader)
                    // Clears bit 0, taking mask0 from -1 to -2, so the constructor uses the parsed
                    // list instead of the default even when that list is null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<ContentFieldValueListContainer> = this.constructorRef
                ?: ContentFieldValueListContainer::class.java.getDeclaredConstructor(List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, which only keeps this constructor's
        // signature distinct from the ordinary one.
        return localConstructor.newInstance(
                list,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, contentFieldValueListContainer: ContentFieldValueListContainer?) {
        Objects.requireNonNull(contentFieldValueListContainer, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("ContentFieldValue")
        nullableListOfContentFieldValueAdapter.toJson(writer, contentFieldValueListContainer?.list)
        writer.endObject()
    }
}
