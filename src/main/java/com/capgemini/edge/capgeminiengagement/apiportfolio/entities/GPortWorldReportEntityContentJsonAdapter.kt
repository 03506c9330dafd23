/*
 * Converts GPortWorldReportEntityContent to and from a JSON object with a single rendered key
 * holding a string or null. Other keys are skipped on read, and toJson always writes that one key.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * class GPortWorldReportEntityContentJsonAdapter : JsonAdapter<GPortWorldReportEntityContent>()
 * ```
 *
 * JsonAdapter for [GPortWorldReportEntityContent].
 */
class GPortWorldReportEntityContentJsonAdapter(moshi: Moshi) : JsonAdapter<GPortWorldReportEntityContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rendered")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "rendered")

  /**
   * 51 is 21 characters for the prefix, 29 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("GPortWorldReportEntityContent").append(')')
  }

  override fun fromJson(reader: JsonReader): GPortWorldReportEntityContent {
    reader.beginObject()
    var rendered: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing key and an explicit null both leave rendered null, so no presence flag is
        // needed.
        0 -> rendered = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GPortWorldReportEntityContent(
        rendered = rendered
    )
  }

  override fun toJson(writer: JsonWriter, content: GPortWorldReportEntityContent?) {
    // Null input is refused; nullSafe() is needed to write null.
    if (content == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rendered")
    nullableStringAdapter.toJson(writer, content.rendered)
    writer.endObject()
  }
}
