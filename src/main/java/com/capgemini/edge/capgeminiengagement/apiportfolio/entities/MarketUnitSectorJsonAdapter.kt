/*
 * Converts MarketUnitSector to and from JSON objects. Only meta goes through the constructor; the
 * other eight keys are read into local variables and copied onto the built object afterwards. meta
 * must be present and non-null, featured_media and id may be absent but not null, and the
 * remaining keys may be absent or null. Unknown keys are skipped and a repeated key keeps its last
 * value. toJson writes all nine keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MarketUnitSectorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MarketUnitSector>() {

    /**
     * This index order drives the when branches in fromJson: meta is 0 and type is 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "meta", "content", "excerpt",
        "featured_media", "id", "link", "status", "title", "type"
    )

    private val marketUnitMetaDataAdapter: JsonAdapter<MarketUnitMetaData> = moshi.adapter(
        MarketUnitMetaData::class.java,
        emptySet(), "meta"
    )
    /**
     * Shared by content, excerpt and title.
     */
    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> = moshi.adapter(
        RenderedString::class.java,
        emptySet(), "content"
    )
    /**
     * Shared by featured_media and id; a null result from it makes the branch throw instead of
     * storing null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(),
        "featuredMedia"
    )
    /**
     * Shared by link, status and type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "link"
    )

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("MarketUnitSector")
            append(')')
        }
    }

    override fun fromJson(
        reader: JsonReader
    ): MarketUnitSector {
        // Nullable here so that a missing key can be detected once the whole object has been read.
        var meta: MarketUnitMetaData? = null
        var content: RenderedString? = null
        // Each Set flag records that its key appeared, so an explicit null overwrites the
        // inherited value while an absent key leaves it unchanged.
        var contentSet = false
        var excerpt: RenderedString? = null
        var excerptSet = false
        // These two need no flags: a null read throws, so null here can only mean the key was
        // absent.
        var featuredMedia: Int? = null
        var id: Int? = null
        var link: String? = null
        var linkSet = false
        var status: String? = null
        var statusSet = false
        var title: RenderedString? = null
        var titleSet = false
        var type: String? = null
        var typeSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for meta fails immediately, and the error names both the property
                // and the JSON key.
                0 -> meta = marketUnitMetaDataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "meta", "meta",
                        reader
                    )
                1 -> {
                    content = nullableRenderedStringAdapter.fromJson(reader)
                    contentSet = true
                }
                2 -> {
                    excerpt = nullableRenderedStringAdapter.fromJson(reader)
                    excerptSet = true
                }
                3 -> featuredMedia = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "featuredMedia", "featured_media", reader
                    )
                4 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                5 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    linkSet = true
                }
                6 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    statusSet = true
                }
                7 -> {
                    title = nullableRenderedStringAdapter.fromJson(reader)
                    titleSet = true
                }
                8 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so it is skipped first, then
                    // its value along with any nesting.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing meta key is only reported here, after the object has been fully consumed.
        return MarketUnitSector(
            meta = meta ?: throw Util.missingProperty(
                "meta", "meta",
                reader
            )
        ).also {
            // For example, {"content": null} leaves content null, but with no content key the
            // object keeps whatever value it was created with.
            it.content = if (contentSet) content else it.content
            it.excerpt = if (excerptSet) excerpt else it.excerpt
            // The elvis operator keeps the existing featuredMedia when the key was absent, because
            // a present key always produced a non-null value.
            it.featuredMedia = featuredMedia ?: it.featuredMedia
            it.id = id ?: it.id
            it.link = if (linkSet) link else it.link
            it.status = if (statusSet) status else it.status
            it.title = if (titleSet) title else it.title
            it.type = if (typeSet) type else it.type
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: MarketUnitSector?
    ) {
        // A null top-level value must be handled by a nullSafe wrapper around this adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        marketUnitMetaDataAdapter.toJson(writer, value.meta)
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
