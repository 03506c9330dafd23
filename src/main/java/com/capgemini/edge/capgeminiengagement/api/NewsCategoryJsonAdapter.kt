/*
 * Converts a NewsCategory to and from a JSON object with the keys idCategory, name, news and
 * order, using Moshi. One adapter that Moshi resolves for the FallbackEmptyString qualifier serves
 * both string keys, and one resolved for FallbackZero serves both int keys. fromJson fills locals
 * from whichever keys appear and then copies them onto a freshly built NewsCategory, while toJson
 * always writes all four keys in one fixed order.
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

class NewsCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NewsCategory>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches 0 to 3
   * must follow this order; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("idCategory",
      "name", "news", "order")

  @field:FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(NewsCategoryJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "idCategory")

  @field:FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      Types.getFieldJsonQualifierAnnotations(NewsCategoryJsonAdapter::class.java,
      "intAtFallbackZeroAdapter"), "news")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("NewsCategory").append(')') }

  override fun fromJson(reader: JsonReader): NewsCategory? {
    reader.beginObject()
    var idCategory: String? = null
    var name: String? = null
    var news: Int? = null
    var order: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          idCategory = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          // A JSON null, or any value the qualified adapter returns as null, fails the whole read
          // with an error naming the field and the reader path; it does not fall back to the
          // default.
          if (idCategory == null) {
            throw Util.unexpectedNull("idCategory", "idCategory", reader)
          }
        }
        1 -> {
          name = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        2 -> {
          news = intAtFallbackZeroAdapter.fromJson(reader)
          if (news == null) {
            throw Util.unexpectedNull("news", "news", reader)
          }
        }
        3 -> {
          order = intAtFallbackZeroAdapter.fromJson(reader)
          if (order == null) {
            throw Util.unexpectedNull("order", "order", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key overwrites the earlier local, so the last occurrence wins. A missing key
    // leaves its local null, and the elvis keeps what NewsCategory() set: {"name":"A"} changes
    // only name.
    return NewsCategory().apply {
      this.idCategory = idCategory ?: this.idCategory
      this.name = name ?: this.name
      this.news = news ?: this.news
      this.order = order ?: this.order
    }
  }

  override fun toJson(writer: JsonWriter, value_: NewsCategory?) {
    // A null category is rejected here, and a nullable use has to go through nullSafe(), which
    // handles the null before this method is reached.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idCategory")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.idCategory)
    writer.name("name")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.name)
    writer.name("news")
    intAtFallbackZeroAdapter.toJson(writer, value_.news)
    writer.name("order")
    intAtFallbackZeroAdapter.toJson(writer, value_.order)
    writer.endObject()
  }
}
