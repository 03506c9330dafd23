/*
 * Converts a Campaign.CampaignEmbed to and from a JSON object with the keys "Content" and "File".
 * Each value is handed to a nullable Moshi adapter that is looked up once in the constructor.
 * fromJson walks the object and matches each key by its index in the options table. It then builds
 * a fresh embed and overwrites only the fields that appeared, and toJson writes both keys every
 * time.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Campaign_CampaignEmbedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Campaign.CampaignEmbed>() {
  /**
   * The position of each name here is the case number matched in fromJson, so the order Content
   * then File must stay in step with the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Content", "File")

  private val nullableContentAdapter: JsonAdapter<Content?> = moshi.adapter<Content?>(Content::class.java, emptySet(), "content")

  private val nullableFileAdapter: JsonAdapter<File?> = moshi.adapter<File?>(File::class.java, emptySet(), "picture")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("Campaign.CampaignEmbed").append(')')
    }

  override fun fromJson(reader: JsonReader): Campaign.CampaignEmbed {
    var content: Content? = null
    var picture: File? = null
    // The flags tell a key sent as null apart from a missing key; for example {"Content":null}
    // sets content to null, while picture keeps whatever default the CampaignEmbed constructor
    // gives it.
    var content_set = false
    var file_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = nullableContentAdapter.fromJson(reader)
          content_set = true
        }
        1 -> {
          picture = nullableFileAdapter.fromJson(reader)
          file_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Campaign.CampaignEmbed().apply {
      this.content = if (content_set) content else this.content
      this.picture = if (file_set) picture else this.picture
    }
  }

  override fun toJson(writer: JsonWriter, value: Campaign.CampaignEmbed?) {
    // A null value throws instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Content")
    nullableContentAdapter.toJson(writer, value.content)
    writer.name("File")
    nullableFileAdapter.toJson(writer, value.picture)
    writer.endObject()
  }
}
