/*
 * Converts PortfolioStrategicUnitsDetails to and from JSON with Moshi. The constructor builds one
 * adapter per value type from the given Moshi instance. fromJson walks the object's keys and
 * matches each to an index through options. It hands each value to the matching adapter, then
 * copies only the keys that appeared onto a new instance. toJson writes the four keys in a fixed
 * order, whatever order the input had.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PortfolioStrategicUnitsDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioStrategicUnitsDetails>() {
  /**
   * selectName returns the position in this list (id=0, tabs=1, title=2, version=3), so the when
   * branches in fromJson must use the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "tabs", "title", "version")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableListOfPortfolioStrategicUnitsTabAdapter:
      JsonAdapter<List<PortfolioStrategicUnitsTab>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PortfolioStrategicUnitsTab::class.java), emptySet(), "tabs")

  /**
   * This single String adapter is used for both title and version.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  override fun fromJson(reader: JsonReader): PortfolioStrategicUnitsDetails {
    var id: Int? = null
    var tabs: List<PortfolioStrategicUnitsTab>? = null
    var title: String? = null
    var version: String? = null
    // Each flag records that its key was present, even if its value was JSON null; only flagged
    // fields are assigned to the result, and the rest keep the class defaults.
    var id_set = false
    var tabs_set = false
    var title_set = false
    var version_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the key is not in options; for example, "extra": 5 is dropped by skipping its
      // name and then its value.
      val _name = reader.selectName(options)
      when (_name) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, including any nested object or array, keeps the reader lined
          // up on the next key.
          reader.skipValue()
        }
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          id_set = true
        }
        1 -> {
          tabs = nullableListOfPortfolioStrategicUnitsTabAdapter.fromJson(reader)
          tabs_set = true
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          title_set = true
        }
        3 -> {
          version = nullableStringAdapter.fromJson(reader)
          version_set = true
        }
      }
    }
    reader.endObject()
    val result = PortfolioStrategicUnitsDetails()
    if (id_set) {
      result.id = id
    }
    if (tabs_set) {
      result.tabs = tabs
    }
    if (title_set) {
      result.title = title
    }
    if (version_set) {
      result.version = version
    }
    return result
  }

  /**
   * Keys are always written as id, tabs, title, version, so a round trip can reorder the input's
   * keys.
   */
  override fun toJson(writer: JsonWriter, value: PortfolioStrategicUnitsDetails?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("tabs")
    nullableListOfPortfolioStrategicUnitsTabAdapter.toJson(writer, value.tabs)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value.version)
    writer.endObject()
  }

  /**
   * The capacity 52 is exactly the output length: 21 characters for the prefix, 30 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("PortfolioStrategicUnitsDetails").append(')') }
}
