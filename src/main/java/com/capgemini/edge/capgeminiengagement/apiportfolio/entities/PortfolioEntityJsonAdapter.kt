/*
 * Converts PortfolioEntity to and from JSON using nested adapters taken from the Moshi instance.
 * fromJson reads each recognised key into a local and skips unknown ones. It then creates the
 * entity through its no-argument constructor and copies over only what the input contained, so
 * absent keys keep the class defaults. toJson writes all eight keys in one fixed order and rejects
 * a null value.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PortfolioEntityJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioEntity>() {
    /**
     * selectName returns a key's position in this list, which the branch numbers in fromJson rely
     * on. Keys are JSON names, so featured_media is matched rather than featuredMedia.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("content", "excerpt", "featured_media", "id", "link", "status", "title", "type")

    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> =
        moshi.adapter(RenderedString::class.java, emptySet(), "content")

    /**
     * Non-null primitive adapter. The checks in fromJson turn a null result into a
     * JsonDataException that names both the property and its JSON key.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "featuredMedia")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "link")

    override fun toString(): String {
        return "GeneratedJsonAdapter(PortfolioEntity)"
    }

    override fun fromJson(reader: JsonReader): PortfolioEntity {
        // A flag marks a key as present even when its value is JSON null. The copy step assigns
        // the local only when the flag is set, so an absent key keeps the default.
        var contentSet = false
        var excerptSet = false
        var linkSet = false
        var statusSet = false
        var titleSet = false
        var typeSet = false
        reader.beginObject()
        var content: RenderedString? = null
        var excerpt: RenderedString? = null
        // The Int locals need no flag: null can only mean the key never appeared, because a JSON
        // null throws in its branch.
        var featuredMedia: Int? = null
        var id: Int? = null
        var link: String? = null
        var status: String? = null
        var title: RenderedString? = null
        var type: String? = null
        // Loops until the object's closing brace. A key that appears twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = nullableRenderedStringAdapter.fromJson(reader)
                    contentSet = true
                }
                1 -> {
                    excerpt = nullableRenderedStringAdapter.fromJson(reader)
                    excerptSet = true
                }
                2 -> {
                    // {"featured_media": null} ends decoding here with a JsonDataException, while
                    // {"featured_media": 12} stores 12.
                    val parsed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "featuredMedia", "featured_media", reader
                    )
                    featuredMedia = parsed
                }
                3 -> {
                    val parsed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                    id = parsed
                }
                4 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    linkSet = true
                }
                5 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    statusSet = true
                }
                6 -> {
                    title = nullableRenderedStringAdapter.fromJson(reader)
                    titleSet = true
                }
                7 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
            }
        }
        reader.endObject()
        // Properties are assigned after construction because the class takes none through its
        // constructor.
        val result = PortfolioEntity()
        // Properties missing from the JSON keep their default values
        result.content = if (contentSet) content else result.content
        result.excerpt = if (excerptSet) excerpt else result.excerpt
        // Example: input {"id": 7} leaves featuredMedia null here, so it keeps 0, while id becomes
        // 7.
        result.featuredMedia = featuredMedia ?: result.featuredMedia
        result.id = id ?: result.id
        result.link = if (linkSet) link else result.link
        result.status = if (statusSet) status else result.status
        result.title = if (titleSet) title else result.title
        result.type = if (typeSet) type else result.type
        return result
    }

    override fun toJson(writer: JsonWriter, value: PortfolioEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is handed to its adapter in the options order, whether or not it is null.
        writer.beginObject()
        writer.name("content")
        nullableRenderedStringAdapter.toJson(writer, value.content)
        writer.name("excerpt")
        nullableRenderedStringAdapter.toJson(writer, value.excerpt)
        writer.name("featured_media")
        intAdapter.toJson(writer, value.featuredMedia)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("title")
        nullableRenderedStringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
