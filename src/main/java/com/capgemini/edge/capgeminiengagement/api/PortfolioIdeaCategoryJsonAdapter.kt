/*
 * Moshi adapter that reads and writes PortfolioIdeaCategory JSON. fromJson walks the object key by
 * key and keeps each parsed value in a local. It then copies onto a fresh instance only the values
 * that were read, so missing keys keep the class defaults. toJson always writes all three keys in
 * a fixed order. Each qualified adapter field is looked up once, in the constructor, from the
 * Moshi instance passed in.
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
import java.util.Objects

class PortfolioIdeaCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioIdeaCategory>() {

  /**
   * The order here sets the indices that selectName returns, so it must match the 0, 1 and 2
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "category_slug")

  /**
   * The qualifier is read back by reflection using this field's name string, so renaming the field
   * or dropping the annotation changes which adapter Moshi returns.
   */
  @FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
          moshi.adapter(Int::class.java,
                  Types.getFieldJsonQualifierAnnotations(PortfolioIdeaCategoryJsonAdapter::class.java, "intAtFallbackZeroAdapter"),
                  "id")

  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
          moshi.adapter(String::class.java,
                  Types.getFieldJsonQualifierAnnotations(PortfolioIdeaCategoryJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"),
                  "name")

  @FallbackEmptyString
  private val nullableStringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
          moshi.adapter(String::class.java,
                  Types.getFieldJsonQualifierAnnotations(PortfolioIdeaCategoryJsonAdapter::class.java, "nullableStringAtFallbackEmptyStringAdapter"),
                  "slug")

  override fun toString(): String {
    return "GeneratedJsonAdapter(" + "PortfolioIdeaCategory" + ')'
  }

  override fun fromJson(reader: JsonReader): PortfolioIdeaCategory {
    var id: Int? = null
    var name: String? = null
    // Tracks whether the slug key appeared at all, because a null slug on its own cannot tell an
    // explicit JSON null from a missing key.
    var slugIsPresent = false
    var slug: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options, and that key's value is skipped.
      when (reader.selectName(options)) {
        // An explicit null for id or name fails the parse instead of falling back to the default.
        0 -> id = intAtFallbackZeroAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> {
          slug = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
          // With {"category_slug": null}, slug ends up null; when the key is missing, it stays "".
          slugIsPresent = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = PortfolioIdeaCategory()
    // Missing keys leave the defaults: id 0 and name "".
    result.id = id ?: result.id
    result.name = name ?: result.name
    result.slug = if (slugIsPresent) slug else result.slug
    return result
  }

  override fun toJson(writer: JsonWriter, value: PortfolioIdeaCategory?) {
    // A null value throws here, so the !! below cannot fail.
    Objects.requireNonNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("id")
    intAtFallbackZeroAdapter.toJson(writer, value!!.id)
    writer.name("name")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
    writer.name("category_slug")
    nullableStringAtFallbackEmptyStringAdapter.toJson(writer, value.slug)
    writer.endObject()
  }
}
