/*
 * Maps MarketUnitEntity to and from JSON: reading consumes and discards an entire object, and
 * writing emits an empty object.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
@OptIn(ExperimentalStdlibApi::class)
class MarketUnitEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MarketUnitEntity>() {

  /**
   * With no names registered, selectName returns -1 for every key, so the loop below only skips.
   */
  private val options = JsonReader.Options.of()

  override fun toString() = "GeneratedJsonAdapter(MarketUnitEntity)"
  override fun fromJson(reader: JsonReader): MarketUnitEntity {
    reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
        }
      }
    reader.endObject()
    // A new base-class instance is returned whatever the object held, so no subclass is produced
    // here.
    return MarketUnitEntity()
  }

  override fun toJson(writer: JsonWriter, value_: MarketUnitEntity?) {
      if (value_ == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
    writer.beginObject()
    writer.endObject()
  }
}
