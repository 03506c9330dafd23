/*
 * Moshi adapter that converts PageEntity to and from JSON. fromJson reads nine keys: meta goes to
 * the constructor, and the other eight are assigned afterwards onto properties of the new object.
 * For the nullable ones it tracks presence flags, so an explicit JSON null overwrites the property
 * but a missing key keeps the value set at construction. The two int fields reject null in the
 * JSON but keep their existing value when absent. toJson writes all nine keys in table order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PageEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageEntity>() {

    /**
     * Indices 0 to 8 of this table are the when branches in fromJson, so reordering the names
     * without the branches would assign values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "meta",
        "content",
        "excerpt",
        "featured_media",
        "id",
        "link",
        "status",
        "title",
        "type",
    )

    private val nullablePageEntityMetaAdapter: JsonAdapter<PageEntityMeta?> =
        moshi.adapter(
            PageEntityMeta::class.java,
            emptySet(),
            "meta",
        )

    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> =
        moshi.adapter(
            RenderedString::class.java,
            emptySet(),
            "content",
        )

    /**
     * Shared by featured_media and id, whose JSON values must not be null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "featuredMedia",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "link",
    )

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PageEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): PageEntity {
        var meta: PageEntityMeta? = null
        var content: RenderedString? = null
        var excerpt: RenderedString? = null
        var featuredMedia: Int? = null
        var id: Int? = null
        var link: String? = null
        var status: String? = null
        var title: RenderedString? = null
        var type: String? = null
        // These flags tell an absent key from one sent as null, which the nullable locals alone
        // cannot do.
        var isPresent_content = false
        var isPresent_excerpt = false
        var isPresent_link = false
        var isPresent_status = false
        var isPresent_title = false
        var isPresent_type = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // meta needs no flag because it is a constructor argument; when the key is absent
                // it is passed as null.
                0 -> meta = nullablePageEntityMetaAdapter.fromJson(reader)
                1 -> {
                    content = nullableRenderedStringAdapter.fromJson(reader)
                    isPresent_content = true
                }
                2 -> {
                    excerpt = nullableRenderedStringAdapter.fromJson(reader)
                    isPresent_excerpt = true
                }
                // A null value here is an error naming both the property and the JSON key, while a
                // missing key only leaves the local null.
                3 -> featuredMedia = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("featuredMedia", "featured_media", reader)
                4 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                5 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    isPresent_link = true
                }
                6 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    isPresent_status = true
                }
                7 -> {
                    title = nullableRenderedStringAdapter.fromJson(reader)
                    isPresent_title = true
                }
                8 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    isPresent_type = true
                }
            }
        }
        reader.endObject()
        // Example: for {"id":7,"link":null} the result gets id 7 and link null, while status,
        // title and the rest keep what the object held after construction.
        return PageEntity(
            meta = meta,
        ).apply {
            this.content = if (isPresent_content) content else this.content
            this.excerpt = if (isPresent_excerpt) excerpt else this.excerpt
            // The ints use ?: instead of a flag, since a null local can only mean the key was
            // absent.
            this.featuredMedia = featuredMedia ?: this.featuredMedia
            this.id = id ?: this.id
            this.link = if (isPresent_link) link else this.link
            this.status = if (isPresent_status) status else this.status
            this.title = if (isPresent_title) title else this.title
            this.type = if (isPresent_type) type else this.type
        }
    }

    override fun toJson(writer: JsonWriter, value: PageEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, with meta first.
        writer.beginObject()
        writer.name("meta")
        nullablePageEntityMetaAdapter.toJson(writer, value.meta)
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
