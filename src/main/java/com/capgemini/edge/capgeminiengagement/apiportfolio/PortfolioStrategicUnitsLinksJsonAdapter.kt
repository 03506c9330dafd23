/*
 * Converts PortfolioStrategicUnitsLinks to and from JSON. fromJson throws when a key is present
 * with a JSON null. A missing key leaves the empty-string default in place. toJson writes link
 * first, then title.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PortfolioStrategicUnitsLinksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioStrategicUnitsLinks>() {
  /**
   * Indices follow this list: link=0, title=1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("link", "title")

  /**
   * One String adapter serves both fields; it returns String?, so fromJson checks each result for
   * null itself.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "link")

  override fun fromJson(reader: JsonReader): PortfolioStrategicUnitsLinks {
    var link: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      val _name = reader.selectName(options)
      when (_name) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          link = stringAdapter.fromJson(reader)
          // For example, {"link": null} throws here, and the error names both the property and the
          // JSON key.
          if (link == null) throw Util.unexpectedNull("link", "link", reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) throw Util.unexpectedNull("title", "title", reader)
        }
      }
    }
    reader.endObject()
    val result = PortfolioStrategicUnitsLinks()
    // A null here can only mean the key never appeared, because present nulls have already thrown;
    // the default "" stays.
    if (link != null) {
      result.link = link
    }
    if (title != null) {
      result.title = title
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: PortfolioStrategicUnitsLinks?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("link")
    stringAdapter.toJson(writer, value.link)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  /**
   * 50 = 21 prefix characters + 28 for the class name + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PortfolioStrategicUnitsLinks").append(')') }
}
