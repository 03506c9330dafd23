/*
 * Reads and writes ContentFieldValue.ContentFieldValueEmbed, mapping the keys "Content",
 * "ContentFieldOption" and "ContentField" to three nullable related entities. Each entity is
 * handled by its own adapter taken from the Moshi instance. fromJson gathers the values and marks
 * the keys it saw in a bitmask. It then builds the object through a cached default-argument
 * constructor, so absent keys take their declared null defaults. toJson writes the three keys in a
 * fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class ContentFieldValue_ContentFieldValueEmbedJsonAdapter(moshi: Moshi) :
        JsonAdapter<ContentFieldValue.ContentFieldValueEmbed>() {

    /**
     * Indices 0, 1 and 2 decide both the when branches and the bit cleared in fromJson, so this
     * order must stay in step with both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Content",
            "ContentFieldOption",
            "ContentField")

    private val nullableContentAdapter: JsonAdapter<Content?> = moshi.adapter(Content::class.java, emptySet(), "content")

    private val nullableContentFieldOptionAdapter: JsonAdapter<ContentFieldOption?> = moshi.adapter(ContentFieldOption::class.java, emptySet(), "contentFieldOption")

    private val nullableContentFieldAdapter: JsonAdapter<ContentField?> = moshi.adapter(ContentField::class.java, emptySet(), "contentField")

    @Volatile
    private var constructorRef: Constructor<ContentFieldValue.ContentFieldValueEmbed>? = null

    override fun toString(): String {
        // 62 is the exact length of the text: 21 for the prefix, 40 for the nested class name and
        // 1 for the parenthesis.
        return buildString(62) {
            append("GeneratedJsonAdapter(").append("ContentFieldValue.ContentFieldValueEmbed").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ContentFieldValue.ContentFieldValueEmbed {
        var content: Content? = null
        var contentFieldOption: ContentFieldOption? = null
        var contentField: ContentField? = null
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
                    content = nullableContentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    contentFieldOption = nullableContentFieldOptionAdapter.fromJson(reader)
                    // Each key clears its own bit: 0xfffffffe clears bit 0, 0xfffffffd bit 1 and
                    // 0xfffffffb bit 2. With only Content and ContentField present, mask0 ends as
                    // 0xfffffffa, so only contentFieldOption takes its default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    contentField = nullableContentFieldAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types must follow the declared constructor order, then the int mask and
        // the marker, or getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<ContentFieldValue.ContentFieldValueEmbed> = this.constructorRef
                ?: ContentFieldValue.ContentFieldValueEmbed::class.java.getDeclaredConstructor(Content::class.java,
                        ContentFieldOption::class.java, ContentField::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the same order as the parameter types above, with null in the marker
        // slot.
        return localConstructor.newInstance(
                content,
                contentFieldOption,
                contentField,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, contentFieldValueEmbed: ContentFieldValue.ContentFieldValueEmbed?) {
        Objects.requireNonNull(contentFieldValueEmbed, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Content")
        nullableContentAdapter.toJson(writer, contentFieldValueEmbed?.content)
        writer.name("ContentFieldOption")
        nullableContentFieldOptionAdapter.toJson(writer, contentFieldValueEmbed?.contentFieldOption)
        writer.name("ContentField")
        nullableContentFieldAdapter.toJson(writer, contentFieldValueEmbed?.contentField)
        writer.endObject()
    }
}
