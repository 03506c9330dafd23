/*
 * Reads and writes PortfolioIdeaStatus as a JSON object with the keys image and name. Both go
 * through one nullable string adapter, found through the FallbackEmptyString qualifier on its
 * field. fromJson skips unknown keys and builds a new status, and toJson always writes both keys.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PortfolioIdeaStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioIdeaStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image", "name")

  @FallbackEmptyString
  private val nullableStringAtFallbackEmptyStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaStatusJsonAdapter::class.java, "nullableStringAtFallbackEmptyStringAdapter"),
      "image")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PortfolioIdeaStatus").append(')') }

  public override fun fromJson(reader: JsonReader): PortfolioIdeaStatus {
    // Each key has a _set flag because either value may be null. A key given as null overwrites
    // the constructor's value, while an absent key leaves that value as it is.
    var image_set = false
    var image_: String? = null
    var name_set = false
    var name_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Unlike the wrapper's string fields, a null here is kept rather than rejected.
          image_ = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
          image_set = true
        }
        1 -> {
          name_ = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
          name_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name": "x"} sets name and leaves image as the no-argument constructor set it.
    val portfolioIdeaStatusNullable = PortfolioIdeaStatus().apply {
      this.image = if (image_set) image_ else this.image
      this.name = if (name_set) name_ else this.name
    }
    return portfolioIdeaStatusNullable
  }

  /**
   * Throws when the status itself is null, before anything is written.
   */
  public override fun toJson(writer: JsonWriter, portfolioIdeaStatus: PortfolioIdeaStatus?) {
    if (portfolioIdeaStatus == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    nullableStringAtFallbackEmptyStringAdapter.toJson(writer, portfolioIdeaStatus.image)
    writer.name("name")
    nullableStringAtFallbackEmptyStringAdapter.toJson(writer, portfolioIdeaStatus.name)
    writer.endObject()
  }
}
