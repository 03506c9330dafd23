/*
 * Reads and writes PortfolioIdeaSearchWrapper using the keys content, excerpt and image. Both
 * string keys share one adapter, fetched with the FallbackEmptyString qualifier on this class's
 * field. The image uses Moshi's adapter for PortfolioIdeaImage. fromJson fills locals and then
 * copies them onto a new wrapper, keeping the class default for any key that never appears.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PortfolioIdeaSearchWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioIdeaSearchWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content", "excerpt", "image")

  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaSearchWrapperJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"),
      "content")

  private val nullablePortfolioIdeaImageAdapter: JsonAdapter<PortfolioIdeaImage?> =
      moshi.adapter(PortfolioIdeaImage::class.java, emptySet(), "image")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PortfolioIdeaSearchWrapper").append(')') }

  public override fun fromJson(reader: JsonReader): PortfolioIdeaSearchWrapper {
    // For content and excerpt, null means the key was not seen. Image needs a separate flag
    // because null is a valid value for it.
    var content_: String? = null
    var excerpt_: String? = null
    var image_set = false
    var image_: PortfolioIdeaImage? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null from the string adapter cannot be stored in the non-null field, so parsing ends
        // with an error instead of falling back.
        0 -> content_ = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("content", "content", reader)
        1 -> excerpt_ = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("excerpt", "excerpt", reader)
        2 -> {
          image_ = nullablePortfolioIdeaImageAdapter.fromJson(reader)
          image_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Without a content or excerpt key, the new object keeps its empty-string defaults. An
    // explicit null image sets image to null, which is the same as its default.
    val portfolioIdeaSearchWrapperNullable = PortfolioIdeaSearchWrapper().apply {
      this.content = content_ ?: this.content
      this.excerpt = excerpt_ ?: this.excerpt
      this.image = if (image_set) image_ else this.image
    }
    return portfolioIdeaSearchWrapperNullable
  }

  /**
   * The wrapper must be non-null. All three keys are always written, in the order content,
   * excerpt, image.
   */
  public override fun toJson(writer: JsonWriter, portfolioIdeaSearchWrapper:
      PortfolioIdeaSearchWrapper?) {
    if (portfolioIdeaSearchWrapper == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAtFallbackEmptyStringAdapter.toJson(writer, portfolioIdeaSearchWrapper.content)
    writer.name("excerpt")
    stringAtFallbackEmptyStringAdapter.toJson(writer, portfolioIdeaSearchWrapper.excerpt)
    writer.name("image")
    nullablePortfolioIdeaImageAdapter.toJson(writer, portfolioIdeaSearchWrapper.image)
    writer.endObject()
  }
}
