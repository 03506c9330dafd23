/*
 * Converts a PortfolioIdeaImage to and from a JSON object with an integer id and a string url.
 * Each field adapter is looked up once from Moshi using qualifier annotations read back from the
 * field that holds it. fromJson keeps the values in locals until the object ends, then sets them
 * on a new instance. toJson always writes both keys in the options order.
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

class PortfolioIdeaImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioIdeaImage>() {
  /**
   * The order fixes the indices selectName returns: id is 0 and url is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url")

  @FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaImageJsonAdapter::class.java,
      "intAtFallbackZeroAdapter"), "id")

  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaImageJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "url")

  /**
   * 40 is the exact length: 21 characters of prefix, 18 of name and one parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PortfolioIdeaImage").append(')') }

  override fun fromJson(reader: JsonReader): PortfolioIdeaImage {
    reader.beginObject()
    var id: Int? = null
    var url: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Consuming both the unknown name and its value keeps the reader positioned at the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
        // A null id fails immediately with the property and key named, and a duplicated key
        // overwrites the earlier value.
        0 -> id = intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> url = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("url", "url", reader)
      }
    }
    reader.endObject()
    // For example, an empty object gives id 0 and url empty, the values from the field
    // initializers.
    return PortfolioIdeaImage ().apply {
      this.id = id ?: this.id
      this.url = url ?: this.url
    }
  }

  override fun toJson(writer: JsonWriter, value: PortfolioIdeaImage?) {
    // Writing requires a value, so null input throws unless the adapter is wrapped with
    // nullSafe().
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
