/*
 * Converts PortfolioMedia objects to and from JSON objects with Moshi. The constructor asks Moshi
 * once for delegate adapters for String, PortfolioMediaDetails, RenderedString and Int, and both
 * directions send each field through one of them. fromJson reads the keys into local variables,
 * then builds the object from four constructor arguments and assigns the other eight properties
 * afterwards. Properties whose key never appeared keep the class's own default. toJson writes all
 * twelve keys in the same order as the options list.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class PortfolioMediaJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioMedia>() {

  /**
   * selectName returns the position of the matched key in this list, so the branches 0 to 11 in
   * fromJson depend on this exact order. Reordering the list without changing the branches would
   * put values into the wrong properties. An unlisted key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("media_type",
      "mime_type", "media_details", "source_url", "content", "excerpt",
      "featured_media", "id", "link", "status", "title", "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mediaType")

  private val nullablePortfolioMediaDetailsAdapter: JsonAdapter<PortfolioMediaDetails?> = moshi.adapter(PortfolioMediaDetails::class.java,
      emptySet(), "mediaDetails")

  private val nullableRenderedStringAdapter: JsonAdapter<RenderedString?> = moshi.adapter(RenderedString::class.java,
      emptySet(), "content")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "featuredMedia")

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("PortfolioMedia").append(')')
  }

  override fun fromJson(reader: JsonReader): PortfolioMedia {
    reader.beginObject()
    var mediaType: String? = null
    var mimeType: String? = null
    var mediaDetails: PortfolioMediaDetails? = null
    var sourceUrl: String? = null
    var content: RenderedString? = null
    var excerpt: RenderedString? = null
    var featuredMedia: Int? = null
    var id: Int? = null
    var link: String? = null
    var status: String? = null
    var title: RenderedString? = null
    var type: String? = null
    // These flags separate a key that is absent from a key that is present with the value null.
    // For example, {"title": null} sets title to null, while JSON with no title key leaves the
    // value that PortfolioMedia itself gives title.
    var contentSet = false
    var excerptSet = false
    var linkSet = false
    var statusSet = false
    var titleSet = false
    var typeSet = false
    // If a key appears twice, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> mediaType = nullableStringAdapter.fromJson(reader)
        1 -> mimeType = nullableStringAdapter.fromJson(reader)
        2 -> mediaDetails = nullablePortfolioMediaDetailsAdapter.fromJson(reader)
        3 -> sourceUrl = nullableStringAdapter.fromJson(reader)
        4 -> {
          content = nullableRenderedStringAdapter.fromJson(reader)
          contentSet = true
        }
        5 -> {
          excerpt = nullableRenderedStringAdapter.fromJson(reader)
          excerptSet = true
        }
        // A JSON null for featured_media or id is rejected with an error that names both the
        // property and the JSON key, so neither local is ever null once its key has been read.
        6 -> featuredMedia = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("featuredMedia", "featured_media", reader)
        7 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        8 -> {
          link = nullableStringAdapter.fromJson(reader)
          linkSet = true
        }
        9 -> {
          status = nullableStringAdapter.fromJson(reader)
          statusSet = true
        }
        10 -> {
          title = nullableRenderedStringAdapter.fromJson(reader)
          titleSet = true
        }
        11 -> {
          type = nullableStringAdapter.fromJson(reader)
          typeSet = true
        }
        -1 -> {
          // Both the name and its value must be consumed so the reader is positioned at the next
          // key; nested objects or arrays under unknown keys are skipped whole.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only mediaType, mimeType, mediaDetails and sourceUrl go through the constructor; the
    // remaining properties are mutable and are set below.
    val result = PortfolioMedia(
        mediaType = mediaType,
        mimeType = mimeType,
        mediaDetails = mediaDetails,
        sourceUrl = sourceUrl
    )
    result.content = if (contentSet) content else result.content
    result.excerpt = if (excerptSet) excerpt else result.excerpt
    // No flag is needed here, because a null local can only mean the key was absent, which keeps
    // the default.
    result.featuredMedia = featuredMedia ?: result.featuredMedia
    result.id = id ?: result.id
    result.link = if (linkSet) link else result.link
    result.status = if (statusSet) status else result.status
    result.title = if (titleSet) title else result.title
    result.type = if (typeSet) type else result.type
    return result
  }

  /**
   * A null value is refused with an exception; callers needing null output must use nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PortfolioMedia?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("media_type")
    nullableStringAdapter.toJson(writer, value_.mediaType)
    writer.name("mime_type")
    nullableStringAdapter.toJson(writer, value_.mimeType)
    writer.name("media_details")
    nullablePortfolioMediaDetailsAdapter.toJson(writer, value_.mediaDetails)
    writer.name("source_url")
    nullableStringAdapter.toJson(writer, value_.sourceUrl)
    writer.name("content")
    nullableRenderedStringAdapter.toJson(writer, value_.content)
    writer.name("excerpt")
    nullableRenderedStringAdapter.toJson(writer, value_.excerpt)
    writer.name("featured_media")
    intAdapter.toJson(writer, value_.featuredMedia)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("title")
    nullableRenderedStringAdapter.toJson(writer, value_.title)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
