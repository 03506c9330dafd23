package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

@Suppress("unused")
internal class PortfolioOfferAnalystRelationJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioOfferAnalystRelation>() {

  /**
   * With no names in options, every key selects -1 and is skipped, so file and select are never
   * read from JSON.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("PortfolioOfferAnalystRelation").append(')')
  }

  override fun fromJson(reader: JsonReader): PortfolioOfferAnalystRelation {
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
    // The result always has both properties null, whatever the input held.
    return PortfolioOfferAnalystRelation()
  }

  override fun toJson(writer: JsonWriter, value_: PortfolioOfferAnalystRelation?) {
    // A null value throws here; nullSafe() is needed to write nulls.
    Objects.requireNonNull(value_, "value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // The output is always an empty object.
    writer.endObject()
  }
}
