/*
 * Converts IdeaBoardChallenge to and from a JSON object with Moshi. Each of the eight names is
 * routed to a per-type delegate adapter built once in the constructor, and the string and int
 * delegates carry qualifier annotations read from this class's own fields. fromJson collects
 * values into locals, then copies only the ones it saw into a fresh object, so absent keys keep
 * the class defaults. toJson writes all eight names in a fixed order.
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

class IdeaBoardChallengeJsonAdapter(moshi: Moshi) : JsonAdapter<IdeaBoardChallenge>() {
  /**
   * The index order here must match the when branches in fromJson. selectName returns the position
   * of the matched name, for example "id" gives 4, and returns -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "category", "content", "date", "excerpt", "id", "image", "status", "title")
  private val nullablePortfolioChallengeCategoryAdapter: JsonAdapter<PortfolioChallengeCategory?>
      = moshi.adapter(PortfolioChallengeCategory::class.java, emptySet(), "category")
  /**
   * Qualifiers are found by reflection on this field's own annotations, so the string literal must
   * stay equal to the field name. One delegate serves content, date, excerpt and title.
   */
  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
      "stringAtFallbackEmptyStringAdapter"), "content")
  /**
   * Same lookup as above, so the literal must match this field's name.
   */
  @FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass, "intAtFallbackZeroAdapter"), "id")
  private val nullablePortfolioIdeaImageAdapter: JsonAdapter<PortfolioIdeaImage?>
      = moshi.adapter(PortfolioIdeaImage::class.java, emptySet(), "image")
  private val nullablePortfolioIdeaStatusAdapter: JsonAdapter<PortfolioIdeaStatus?>
      = moshi.adapter(PortfolioIdeaStatus::class.java, emptySet(), "status")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("IdeaBoardChallenge").append(')')
  }

  /**
   * Expects the reader at the start of an object. Keys may come in any order and unknown keys are
   * skipped. A JSON null for content, date, excerpt, title or id throws, while a null for
   * category, image or status is accepted.
   */
  override fun fromJson(reader: JsonReader): IdeaBoardChallenge {
    reader.beginObject()
    var category: PortfolioChallengeCategory? = null
    var content: String? = null
    var date: String? = null
    var excerpt: String? = null
    var id: Int? = null
    var image: PortfolioIdeaImage? = null
    var status: PortfolioIdeaStatus? = null
    var title: String? = null
    // These flags tell an explicit JSON null apart from an absent key for the nullable fields,
    // since a null local alone cannot. Non-null fields use a null local to mean absent instead.
    var categorySet = false
    var imageSet = false
    var statusSet = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          category = nullablePortfolioChallengeCategoryAdapter.fromJson(reader)
          categorySet = true
        }
        1 -> {
          content = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("content",
              "content", reader)
        }
        2 -> {
          date = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("date",
              "date", reader)
        }
        3 -> {
          excerpt = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("excerpt",
              "excerpt", reader)
        }
        4 -> {
          id = intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
              "id", reader)
        }
        5 -> {
          image = nullablePortfolioIdeaImageAdapter.fromJson(reader)
          imageSet = true
        }
        6 -> {
          status = nullablePortfolioIdeaStatusAdapter.fromJson(reader)
          statusSet = true
        }
        7 -> {
          title = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("title",
              "title", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the key and skipValue consumes the whole
          // value, nested objects included. This leaves the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is built with the no-arg constructor and then assigned, so a missing key leaves
    // that property's default. For example, {"id":7} yields id 7, title "" and category null.
    return IdeaBoardChallenge().apply {
        if (categorySet) this.category = category
        if (content != null) this.content = content
        if (date != null) this.date = date
        if (excerpt != null) this.excerpt = excerpt
        if (id != null) this.id = id
        if (imageSet) this.image = image
        if (statusSet) this.status = status
        if (title != null) this.title = title
    }
  }

  override fun toJson(writer: JsonWriter, value: IdeaBoardChallenge?) {
    // Null values are rejected here; a nullable form comes from nullSafe(). The !! on the next
    // lines depends on this check.
    Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("category")
    nullablePortfolioChallengeCategoryAdapter.toJson(writer, value!!.category)
    writer.name("content")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.content)
    writer.name("date")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.date)
    writer.name("excerpt")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.excerpt)
    writer.name("id")
    intAtFallbackZeroAdapter.toJson(writer, value.id)
    writer.name("image")
    nullablePortfolioIdeaImageAdapter.toJson(writer, value.image)
    writer.name("status")
    nullablePortfolioIdeaStatusAdapter.toJson(writer, value.status)
    writer.name("title")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
