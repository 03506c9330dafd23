/*
 * Reads and writes PortfolioOrganisation as a JSON object with ten keys. meta and offerRepo go to
 * the constructor, and the other eight are assigned afterwards to properties the class does not
 * take as constructor parameters. For each nullable property, fromJson records whether its key
 * appeared, so an explicit JSON null replaces the initial value but a missing key leaves it alone.
 * featured_media and id must not be null when present. toJson writes every key in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PortfolioOrganisationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PortfolioOrganisation>() {
    /**
     * selectName returns indices 0 to 9 that map to the when branches below, so this order must
     * stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("meta",
            "offerRepo", "content", "excerpt", "featured_media", "id", "link",
            "status", "title", "type")

    private val nullablePortfolioOrganisationMetaAdapter:
            JsonAdapter<PortfolioOrganisationMeta?> = moshi.adapter(PortfolioOrganisationMeta::class.java,
            emptySet(), "meta")

    private val nullablePortfolioOrganisationOfferRepoAdapter:
            JsonAdapter<PortfolioOrganisationOfferRepo?> = moshi.adapter(PortfolioOrganisationOfferRepo::class.java,
            emptySet(), "offerRepo")

    private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> =
            moshi.adapter(RenderedString::class.java, emptySet(), "content")

    /**
     * Shared by featured_media and id, neither of which accepts a null value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "featuredMedia")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "link")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PortfolioOrganisation").append(')')
    }

    /**
     * Keys may arrive in any order and unknown keys are skipped; if a key repeats, its last value
     * wins because each read overwrites the local.
     */
    override fun fromJson(reader: JsonReader): PortfolioOrganisation {
        // Each flag is set to 1 when its key is read, which tells an absent key apart from one
        // whose value was JSON null.
        var content0: Int= 0
        var excerpt0: Int = 0
        var link0: Int = 0
        var status0: Int = 0
        var title0: Int = 0
        var type0: Int = 0
        var meta: PortfolioOrganisationMeta? = null
        var offerRepo: PortfolioOrganisationOfferRepo? = null
        var content: RenderedString? = null
        var excerpt: RenderedString? = null
        // Nullable only to mean "absent": a value that was read is never null, because the
        // branches below throw on null.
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
                    meta = nullablePortfolioOrganisationMetaAdapter.fromJson(reader)
                }
                1 -> {
                    offerRepo = nullablePortfolioOrganisationOfferRepoAdapter.fromJson(reader)
                }
                2 -> {
                    content = nullableRenderedStringAdapter.fromJson(reader)
                    content0 = 1
                }
                3 -> {
                    excerpt = nullableRenderedStringAdapter.fromJson(reader)
                    excerpt0 = 1
                }
                4 -> {
                    // The error names the Kotlin property first and the JSON key second, since the
                    // two differ here.
                    featuredMedia = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("featuredMedia", "featured_media", reader)
                }
                5 -> {
                    id = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }
                6 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    link0 = 1
                }
                7 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    status0 = 1
                }
                8 -> {
                    title = nullableRenderedStringAdapter.fromJson(reader)
                    title0 = 1
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    type0 = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only meta and offerRepo are constructor parameters; if their keys were absent, they stay
        // null.
        return PortfolioOrganisation(
                meta = meta,
                offerRepo = offerRepo
        ).apply {
            // With {"link":null}, link0 is 1, so link becomes null; title0 stays 0, so title keeps
            // whatever value construction gave it.
            this.content = if (content0 == 1) content else this.content
            this.excerpt = if (excerpt0 == 1) excerpt else this.excerpt
            // No flag is needed here: a null can only mean the key was absent, so the elvis keeps
            // the constructed value.
            this.featuredMedia = featuredMedia ?: this.featuredMedia
            this.id = id ?: this.id
            this.link = if (link0 == 1) link else this.link
            this.status = if (status0 == 1) status else this.status
            this.title = if (title0 == 1) title else this.title
            this.type = if (type0 == 1) type else this.type
        }
    }

    override fun toJson(writer: JsonWriter, value: PortfolioOrganisation?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even nullable ones holding null; whether those nulls reach the
        // output depends on the writer's null-serialization setting.
        writer.beginObject()
        writer.name("meta")
        nullablePortfolioOrganisationMetaAdapter.toJson(writer, value.meta)
        writer.name("offerRepo")
        nullablePortfolioOrganisationOfferRepoAdapter.toJson(writer, value.offerRepo)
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
