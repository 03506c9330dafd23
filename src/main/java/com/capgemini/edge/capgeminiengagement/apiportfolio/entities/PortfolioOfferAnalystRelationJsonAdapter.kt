/*
 * Reads JSON objects into PortfolioOfferAnalystRelation instances. It creates an empty instance
 * first and then sets file and select as the "ar-file" and "ar-select" keys are found. Any other
 * key is skipped. When a key is absent, its property stays null.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

@Suppress("unused")
internal class PortfolioOfferAnalystRelationJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioOfferAnalystRelation>() {

  /**
   * Index 0 fills file and index 1 fills select in fromJson, so the order here must match those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ar-file", "ar-select")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "file")

  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("PortfolioOfferAnalystRelation").append(')')
  }

  override fun fromJson(reader: JsonReader): PortfolioOfferAnalystRelation {
    // The instance exists before reading starts, so values are assigned straight to its
    // properties. If a key is repeated, its last value is kept.
    val result = PortfolioOfferAnalystRelation()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> result.file = nullableStringAdapter.fromJson(reader)
        1 -> result.select = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are consumed name-first and then value, keeping the reader aligned on the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return result
  }

  override fun toJson(writer: JsonWriter, value_: PortfolioOfferAnalystRelation?) {
    // A null value causes a NullPointerException carrying this message before anything is written.
    Objects.requireNonNull(value_, "value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.endObject()
  }
}
