/*
 * Reads and writes a ContentFieldOptionListContainer as a JSON object with one key,
 * "ContentFieldOption", whose value is handled by a nullable list-of-ContentFieldOption adapter.
 * fromJson records in a bitmask whether that key appeared. It then builds the object through a
 * reflective constructor that takes that mask, so an absent key leaves the container's own default
 * for list in place.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContentFieldOptionListContainerJsonAdapter(moshi: Moshi) :
    JsonAdapter<ContentFieldOptionListContainer>() {

    /**
     * Index 0 in selectName matches the single recognised key; any other key yields -1 and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ContentFieldOption")

    private val nullableListOfContentFieldOptionAdapter:
            JsonAdapter<List<ContentFieldOption>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java, ContentFieldOption::class.java),
            emptySet(), "list")

    /**
     * Cached reflective constructor, looked up on first fromJson call; two threads racing here may
     * each do the lookup and store the same constructor.
     */
    @Volatile private var constructorRef:
            Constructor<ContentFieldOptionListContainer>? = null

    override fun toString(): String {
        return buildString(53) {
            append("GeneratedJsonAdapter(").append("ContentFieldOptionListContainer")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ContentFieldOptionListContainer {
        var list: List<ContentFieldOption>? = null
        // All bits set means every parameter is still unset; each bit that is cleared marks a
        // parameter that was read from JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = nullableListOfContentFieldOptionAdapter.fromJson(reader)
                    // Clears bit 0 even when the JSON value is null, so an explicit null is passed
                    // rather than the default, e.g. -1 and ~1 gives -2.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<ContentFieldOptionListContainer>?
        localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = ContentFieldOptionListContainer::class.java.getDeclaredConstructor(
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // Arguments are the list, the presence mask and null for the marker parameter, in the
        // order the constructor was looked up with.
        return localConstructor!!.newInstance(list, mask0, null)
    }

    /**
     * The key is always written, with the list passed through the nullable adapter even when it is
     * null.
     */
    override fun toJson(writer: JsonWriter, value: ContentFieldOptionListContainer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ContentFieldOption")
        nullableListOfContentFieldOptionAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
