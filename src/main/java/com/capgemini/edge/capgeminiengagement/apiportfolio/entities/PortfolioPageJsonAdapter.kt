/*
 * Converts a PortfolioPage to and from a JSON object with the keys desc, image_id, imageUrl,
 * page_id and title. fromJson reads the keys in any order and notes which ones appeared. Only
 * those keys overwrite fields of a page built with PortfolioPage(). toJson writes all five keys in
 * a fixed order, nulls included.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [PortfolioPage].
 */
class PortfolioPageJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioPage>() {

    /**
     * selectName returns a key's position in this list, so the order here must match the when
     * branches in fromJson; reordering it would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "desc",
        "image_id",
        "imageUrl",
        "page_id",
        "title"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "desc"
    )

    /**
     * javaObjectType asks for the boxed Integer, so a JSON null reads as null instead of failing;
     * the same adapter serves image_id and page_id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "imageId"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"PortfolioPage"})"
    }

    override fun fromJson(reader: JsonReader): PortfolioPage {
        // A flag becomes nonzero once its key is read, even with a null value; only the zero test
        // is used, so the distinct bit values carry no meaning.
        var descSet = 0
        var imageIdSet = 0
        var imageUrlSet = 0
        var pageIdSet = 0
        var titleSet = 0

        var desc: String? = null
        var imageId: Int? = null
        var imageUrl: String? = null
        var pageId: Int? = null
        var title: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    descSet = 0b1
                }
                1 -> {
                    imageId = nullableIntAdapter.fromJson(reader)
                    imageIdSet = 0b10
                }
                2 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    imageUrlSet = 0b100
                }
                3 -> {
                    pageId = nullableIntAdapter.fromJson(reader)
                    pageIdSet = 0b1000
                }
                4 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    titleSet = 0b10000
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown key's value, nested objects included, must be consumed as well,
                    // or the next selectName would start on it.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result = PortfolioPage()

        result.apply {
            // Example: for {"title": null} only titleSet is nonzero, so title becomes null while
            // the other four fields keep what PortfolioPage() gave them.
            this.desc = if (descSet == 0) this.desc else desc
            this.imageId = if (imageIdSet == 0) this.imageId else imageId
            this.imageUrl = if (imageUrlSet == 0) this.imageUrl else imageUrl
            this.pageId = if (pageIdSet == 0) this.pageId else pageId
            this.title = if (titleSet == 0) this.title else title
        }

        return result
    }

    override fun toJson(writer: JsonWriter, value: PortfolioPage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value?.desc)
        writer.name("image_id")
        nullableIntAdapter.toJson(writer, value?.imageId)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value?.imageUrl)
        writer.name("page_id")
        nullableIntAdapter.run {
            toJson(writer, value?.pageId)
        }
        writer.name("title")
        nullableStringAdapter.toJson(writer, value?.title)
        writer.endObject()
    }
}
