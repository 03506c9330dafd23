/*
 * Converts PortfolioAsset to and from JSON objects with Moshi. fromJson matches each key against a
 * fixed name table and reads its value with a delegate adapter for that type. It then copies only
 * the keys that appeared onto a newly constructed object. toJson writes all six keys in table
 * order. The list delegate is resolved through Moshi for PortfolioAsset itself, so nested files
 * and assets are decoded and encoded as PortfolioAsset objects too.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PortfolioAssetJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioAsset>() {
    /**
     * The index of each name here is what selectName returns, so the when branches in fromJson
     * must follow this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("assets", "files", "id", "link", "title", "type")

    /**
     * One delegate serves both assets and files, since both have the same list type.
     */
    private val nullableListOfPortfolioAssetAdapter: JsonAdapter<List<PortfolioAsset>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PortfolioAsset::class.java), emptySet(),
        "assets")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "link")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PortfolioAsset").append(')')
    }

    override fun fromJson(reader: JsonReader): PortfolioAsset {
        var assets: List<PortfolioAsset>? = null
        // Each _set flag records that its key appeared, even with a JSON null, and the copy step
        // after endObject relies on this.
        var assets_set = false
        var files: List<PortfolioAsset>? = null
        var files_set = false
        var id: Int? = null
        var id_set = false
        var link: String? = null
        var link_set = false
        var title: String? = null
        var title_set = false
        var type: String? = null
        var type_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped along with their value; a repeated known key
            // is read again, and its later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    assets = nullableListOfPortfolioAssetAdapter.fromJson(reader)
                    assets_set = true
                }
                1 -> {
                    files = nullableListOfPortfolioAssetAdapter.fromJson(reader)
                    files_set = true
                }
                2 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    id_set = true
                }
                3 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    link_set = true
                }
                4 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    title_set = true
                }
                5 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    type_set = true
                }
            }
        }
        reader.endObject()
        val result = PortfolioAsset()

        // A present key always overwrites, so {"id": null} sets id to null, while an absent key
        // leaves whatever the no-argument constructor assigned.
        result.assets = if (assets_set) assets else result.assets
        result.files = if (files_set) files else result.files
        result.id = if (id_set) id else result.id
        result.link = if (link_set) link else result.link
        result.title = if (title_set) title else result.title
        result.type = if (type_set) type else result.type
        return result
    }

    /**
     * A null object is rejected rather than written; null lists or fields inside it go to the
     * delegates, which pass them to the writer as null values.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioAsset?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assets")
        nullableListOfPortfolioAssetAdapter.toJson(writer, value.assets)
        writer.name("files")
        nullableListOfPortfolioAssetAdapter.toJson(writer, value.files)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
