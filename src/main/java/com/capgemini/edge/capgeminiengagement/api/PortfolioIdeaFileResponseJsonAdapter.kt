/*
 * Reads and writes a PortfolioIdeaFileResponse as a JSON object with the keys id and url. An int
 * adapter and a string adapter are each resolved from Moshi with the qualifier found on its own
 * field, and both serve reading and writing. fromJson buffers the values and applies them once the
 * object closes.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PortfolioIdeaFileResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioIdeaFileResponse>() {
  /**
   * Index 0 is id and index 1 is url in the when of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url")

  @FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaFileResponseJsonAdapter::class.java,
      "intAtFallbackZeroAdapter"), "id")

  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaFileResponseJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "url")

  /**
   * 47 is the exact length: 21 for the prefix, 25 for the type name and one for the parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("PortfolioIdeaFileResponse").append(')') }

  override fun fromJson(reader: JsonReader): PortfolioIdeaFileResponse {
    reader.beginObject()
    // A JSON null is rejected below, so a null left in these locals means the key was absent.
    var id: Int? = null
    var url: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
            "id", reader)
        1 -> url = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("url", "url", reader)
      }
    }
    reader.endObject()
    // A missing key keeps the initializer's value, so an object holding only url yields an id of
    // 0.
    return PortfolioIdeaFileResponse ().apply {
      this.id = id ?: this.id
      this.url = url ?: this.url
    }
  }

  override fun toJson(writer: JsonWriter, value: PortfolioIdeaFileResponse?) {
    // Throws rather than writing a JSON null, so callers must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAtFallbackZeroAdapter.toJson(writer, value.id)
    writer.name("url")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
