package com.capgemini.edge.capgeminiengagement.apiportfolio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts PortfolioStrategicUnitsTab to and from JSON, mapping the title property to the JSON key
 * tab_name. fromJson throws when any known key holds a JSON null and skips unknown keys. A missing
 * key leaves that field at its empty-string default. toJson writes meta, tab_name and type in that
 * order.
 */
class PortfolioStrategicUnitsTabJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioStrategicUnitsTab>() {
  /**
   * The list is sorted by JSON key, not by property, so the indices are meta=0, tab_name=1,
   * type=2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("meta", "tab_name", "type")

  /**
   * One String adapter serves all three fields; fromJson checks each result for null itself.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "meta")

  override fun fromJson(reader: JsonReader): PortfolioStrategicUnitsTab {
    var meta: String? = null
    var title: String? = null
    var type: String? = null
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
          meta = stringAdapter.fromJson(reader)
          if (meta == null) throw Util.unexpectedNull("meta", "meta", reader)
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          // The error names the Kotlin property title and the JSON key tab_name; for example,
          // {"tab_name": null} throws here.
          if (title == null) throw Util.unexpectedNull("title", "tab_name", reader)
        }
        2 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) throw Util.unexpectedNull("type", "type", reader)
        }
      }
    }
    reader.endObject()
    val result = PortfolioStrategicUnitsTab()
    // A null here means the key was absent, since present nulls have already thrown, so the
    // default "" is kept.
    if (meta != null) {
      result.meta = meta
    }
    if (title != null) {
      result.title = title
    }
    if (type != null) {
      result.type = type
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: PortfolioStrategicUnitsTab?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("meta")
    stringAdapter.toJson(writer, value.meta)
    // title is written back under tab_name, matching the key read in fromJson.
    writer.name("tab_name")
    stringAdapter.toJson(writer, value.title)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  /**
   * 48 = 21 prefix characters + 26 for the class name + 1 for the parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PortfolioStrategicUnitsTab").append(')') }
}
