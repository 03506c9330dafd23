/*
 * Maps a JSON object with ten keys onto PortfolioGroupPriority and back. fromJson reads each known
 * key into a local and passes only meta and have_offers to the constructor. It assigns the other
 * eight afterwards to mutable properties, so defaults set by the class stay in place for keys the
 * JSON leaves out. Nullable fields record their presence with a Set flag, which lets an explicit
 * JSON null still overwrite a default, while the two Int fields reject null. toJson writes all ten
 * keys in the order of the options list.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PortfolioGroupPriorityJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioGroupPriority>() {
    /**
     * The indexes that selectName returns follow this order, so branches 0 to 9 in fromJson must
     * match it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("meta", "have_offers", "content", "excerpt", "featured_media", "id", "link", "status", "title", "type")
    private val nullablePortfolioGroupPriorityMetaAdapter: JsonAdapter<PortfolioGroupPriorityMeta?> = moshi.adapter<PortfolioGroupPriorityMeta?>(PortfolioGroupPriorityMeta::class.java, emptySet(), "meta")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "hasOffers")
    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> = moshi.adapter<RenderedString?>(RenderedString::class.java, emptySet(), "content")
    /**
     * Non-null Int adapter shared by featured_media and id, used both for reading and for writing
     * them.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "featuredMedia")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "link")

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" +
                "PortfolioGroupPriority" +
                ')').toString()
    }

    override fun fromJson(reader: JsonReader): PortfolioGroupPriority {
        var meta: PortfolioGroupPriorityMeta?
        var hasOffers: Boolean?
        var content: RenderedString?
        var contentSet = false
        var excerpt: RenderedString?
        var excerptSet = false
        var featuredMedia: Int?
        var id: Int?
        var link: String?
        var linkSet = false
        var status: String?
        var statusSet = false
        var title: RenderedString?
        var titleSet = false
        var type: String?
        var typeSet = false
        meta = null
        hasOffers = null
        content = null
        excerpt = null
        featuredMedia = null
        id = null
        link = null
        status = null
        title = null
        type = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> meta = nullablePortfolioGroupPriorityMetaAdapter.fromJson(reader)
                1 -> hasOffers = nullableBooleanAdapter.fromJson(reader)
                2 -> {
                    content = nullableRenderedStringAdapter.fromJson(reader)
                    contentSet = true
                }
                3 -> {
                    excerpt = nullableRenderedStringAdapter.fromJson(reader)
                    excerptSet = true
                }
                4 -> {
                    // A JSON null for featured_media is an error, never a fallback to the default,
                    // and the same holds for id below.
                    featuredMedia = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "featuredMedia", "featured_media", reader)
                }
                5 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                6 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    linkSet = true
                }
                7 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    statusSet = true
                }
                8 -> {
                    title = nullableRenderedStringAdapter.fromJson(reader)
                    titleSet = true
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
            }
        }
        reader.endObject()
        // Properties outside the constructor keep their defaults unless they were present in the JSON.
        val instance = PortfolioGroupPriority(meta = meta, hasOffers = hasOffers)
        // Example: {"content": null} sets contentSet, so content becomes null even if the class
        // gives it another default; if the key is absent, that default stays.
        instance.content = if (contentSet) content else instance.content
        instance.excerpt = if (excerptSet) excerpt else instance.excerpt
        // The Int fields need no flag: a value that was read is never null, so null here means the
        // key was absent and the default is kept.
        instance.featuredMedia = featuredMedia ?: instance.featuredMedia
        instance.id = id ?: instance.id
        instance.link = if (linkSet) link else instance.link
        instance.status = if (statusSet) status else instance.status
        instance.title = if (titleSet) title else instance.title
        instance.type = if (typeSet) type else instance.type
        return instance
    }

    override fun toJson(writer: JsonWriter, priority: PortfolioGroupPriority?) {
        // A null value throws, so callers who need null output wrap the adapter with nullSafe().
        if (priority == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        nullablePortfolioGroupPriorityMetaAdapter.toJson(writer, priority.meta)
        writer.name("have_offers")
        nullableBooleanAdapter.toJson(writer, priority.hasOffers)
        writer.name("content")
        nullableRenderedStringAdapter.toJson(writer, priority.content)
        writer.name("excerpt")
        nullableRenderedStringAdapter.toJson(writer, priority.excerpt)
        writer.name("featured_media")
        // Written through the non-null Int adapter, so featured_media and id never come out as
        // JSON null.
        intAdapter.toJson(writer, priority.featuredMedia)
        writer.name("id")
        intAdapter.toJson(writer, priority.id)
        writer.name("link")
        nullableStringAdapter.toJson(writer, priority.link)
        writer.name("status")
        nullableStringAdapter.toJson(writer, priority.status)
        writer.name("title")
        nullableRenderedStringAdapter.toJson(writer, priority.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, priority.type)
        writer.endObject()
    }
}
