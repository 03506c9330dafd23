/*
 * Converts a PortfolioPartnersEntity to and from a JSON object. meta is the only constructor
 * argument; content, excerpt, featured_media, id, link, status, title and type map to properties
 * the class inherits from PortfolioEntity. fromJson reads every key, builds the object from meta
 * after the object is closed, and copies over only the inherited values that were present. Absent
 * keys keep whatever PortfolioEntity set. toJson writes all nine keys in the order of options.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [PortfolioPartnersEntity].
 */
class PortfolioPartnersEntityJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioPartnersEntity>() {

    /**
     * Positions here match the when branches in fromJson. meta, the first entry, is the only key
     * whose absence fails the read.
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
        "type"
    )

    private val metaPortfolioPartnersAdapter: JsonAdapter<MetaPortfolioPartners> = moshi.adapter(
        MetaPortfolioPartners::class.java,
        emptySet(), "meta"
    )

    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> = moshi.adapter(
        RenderedString::class.java,
        emptySet(), "content"
    )

    /**
     * Shared by featured_media and id, both of which reject a JSON null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "featuredMedia"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "link"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PortfolioPartnersEntity"})"
    }

    override fun fromJson(reader: JsonReader): PortfolioPartnersEntity {
        // These flags mark nullable keys that appeared, even with a null value. featuredMedia and
        // id need no flag, because a null local for them can only mean the key was absent.
        var contentSet = 0
        var excerptSet = 0
        var statusSet = 0
        var typeSet = 0
        var linkSet = 0
        var titleSet = 0

        var meta: MetaPortfolioPartners? = null
        var content: RenderedString? = null
        var excerpt: RenderedString? = null
        var featuredMedia: Int? = null
        var id: Int? = null
        var link: String? = null
        var status: String? = null
        var title: RenderedString? = null
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A meta that is present but null fails at once. A missing meta is caught only
                    // after the loop.
                    meta = metaPortfolioPartnersAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("meta", "meta", reader)
                }
                1 -> {
                    content = nullableRenderedStringAdapter.fromJson(reader)
                    contentSet = 0b1
                }
                2 -> {
                    excerpt = nullableRenderedStringAdapter.fromJson(reader)
                    excerptSet = 0b10
                }
                3 -> {
                    // featured_media must be a number when present. A null throws, naming both the
                    // property and the JSON key.
                    featuredMedia = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "featuredMedia",
                        "featured_media",
                        reader
                    )
                }
                4 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }
                5 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    linkSet = 0b100
                }
                6 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    statusSet = 0b1000
                }
                7 -> {
                    title = nullableRenderedStringAdapter.fromJson(reader)
                    titleSet = 0b10000
                }
                8 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = 0b100000
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // This runs after endObject, so a missing meta is reported only once the whole object has
        // been consumed.
        val result = meta?.let { PortfolioPartnersEntity(it) }
            ?: throw Util.missingProperty("meta", "meta", reader)

        result.apply {
            this.content = if (contentSet == 0) this.content else content
            this.excerpt = if (excerptSet == 0) this.excerpt else excerpt
            // Example: for {"meta":{…},"id":7,"link":null} id becomes 7 and link becomes null.
            // featuredMedia, content, excerpt, status, title and type keep their PortfolioEntity
            // values.
            this.featuredMedia = featuredMedia ?: this.featuredMedia
            this.id = id ?: this.id
            this.link = if (linkSet == 0) this.link else link
            this.status = if (statusSet == 0) this.status else status
            this.title = if (titleSet == 0) this.title else title
            this.type = if (typeSet == 0) this.type else type
        }

        return result
    }

    override fun toJson(writer: JsonWriter, value: PortfolioPartnersEntity?) {
        // A null entity throws rather than being written as JSON null; wrapping the adapter with
        // nullSafe() is how null gets written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        metaPortfolioPartnersAdapter.toJson(writer, value?.meta)
        writer.name("content")
        nullableRenderedStringAdapter.toJson(writer, value?.content)
        writer.name("excerpt")
        nullableRenderedStringAdapter.toJson(writer, value?.excerpt)
        writer.name("featured_media")
        intAdapter.toJson(writer, value?.featuredMedia)
        writer.name("id")
        intAdapter.toJson(writer, value?.id)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value?.link)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value?.status)
        writer.name("title")
        nullableRenderedStringAdapter.toJson(writer, value?.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value?.type)
        writer.endObject()
    }
}
