/*
 * Reads and writes PortfolioIdeaSearch as a JSON object with eight keys, passing each value to an
 * adapter taken from the given Moshi instance. The integer and string values are looked up with
 * the qualifier annotations on this adapter's own fields, so whatever adapters Moshi holds for
 * FallbackZero and FallbackEmptyString decide how those values parse. fromJson gathers values into
 * locals and then builds one object, so any key that is absent keeps the class default. toJson
 * always writes all eight keys in a fixed order.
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

public class PortfolioIdeaSearchJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioIdeaSearch>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this exact order. Any key that is added or moved must be changed in both places together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "category", "comments",
      "id", "status", "title", "votes", "url")

  private val nullablePortfolioIdeaSearchWrapperAdapter: JsonAdapter<PortfolioIdeaSearchWrapper?> =
      moshi.adapter(PortfolioIdeaSearchWrapper::class.java, emptySet(), "data")

  private val nullablePortfolioIdeaCategoryAdapter: JsonAdapter<PortfolioIdeaCategory?> =
      moshi.adapter(PortfolioIdeaCategory::class.java, emptySet(), "searchCategory")

  /**
   * Types.getFieldJsonQualifierAnnotations reads the qualifiers from the field with the given name
   * on this class. The string must match the field's name, or the qualifier is lost.
   */
  @FallbackZero
  private val nullableIntAtFallbackZeroAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaSearchJsonAdapter::class.java, "nullableIntAtFallbackZeroAdapter"),
      "searchComments")

  /**
   * Shared by id and votes. Because its type is non-null, fromJson turns a null result from it
   * into an error.
   */
  @FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaSearchJsonAdapter::class.java, "intAtFallbackZeroAdapter"),
      "searchId")

  private val nullablePortfolioIdeaStatusAdapter: JsonAdapter<PortfolioIdeaStatus?> =
      moshi.adapter(PortfolioIdeaStatus::class.java, emptySet(), "searchStatus")

  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(PortfolioIdeaSearchJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"),
      "searchTitle")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PortfolioIdeaSearch").append(')') }

  public override fun fromJson(reader: JsonReader): PortfolioIdeaSearch {
    // Nullable properties keep a _set flag so that an explicit JSON null can replace the default.
    // Non-null properties use null in their local to mean the key was not seen.
    var data_set = false
    var data_: PortfolioIdeaSearchWrapper? = null
    var searchCategory_set = false
    var searchCategory_: PortfolioIdeaCategory? = null
    var searchComments_set = false
    var searchComments_: Int? = null
    var searchId_: Int? = null
    var searchStatus_set = false
    var searchStatus_: PortfolioIdeaStatus? = null
    var searchTitle_: String? = null
    var searchVotes_: Int? = null
    var url_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data_ = nullablePortfolioIdeaSearchWrapperAdapter.fromJson(reader)
          data_set = true
        }
        1 -> {
          searchCategory_ = nullablePortfolioIdeaCategoryAdapter.fromJson(reader)
          searchCategory_set = true
        }
        2 -> {
          searchComments_ = nullableIntAtFallbackZeroAdapter.fromJson(reader)
          searchComments_set = true
        }
        3 -> {
          // A null cannot be stored in the non-null Int, so parsing stops with an error that names
          // both the property and the JSON key. The same applies to title, votes and url below.
          searchId_ = intAtFallbackZeroAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("searchId", "id", reader)
        }
        4 -> {
          searchStatus_ = nullablePortfolioIdeaStatusAdapter.fromJson(reader)
          searchStatus_set = true
        }
        5 -> {
          searchTitle_ = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("searchTitle", "title", reader)
        }
        6 -> {
          searchVotes_ = intAtFallbackZeroAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("searchVotes", "votes", reader)
        }
        7 -> {
          url_ = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("url", "url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Inside apply, the bare names refer to the new object's own defaults, so missing keys fall
    // back to them. For example, {"comments": null} sets searchComments to null, while an object
    // without comments keeps the default 0.
    val searchNullable = PortfolioIdeaSearch().apply {
      this.data = if (data_set) data_ else data
      this.searchCategory = if (searchCategory_set) searchCategory_ else searchCategory
      this.searchComments = if (searchComments_set) searchComments_ else searchComments
      this.searchId = searchId_ ?: searchId
      this.searchStatus = if (searchStatus_set) searchStatus_ else searchStatus
      this.searchTitle = searchTitle_ ?: searchTitle
      this.searchVotes = searchVotes_ ?: searchVotes
      this.url = url_ ?: url
    }
    return searchNullable
  }

  /**
   * The object itself must be non-null. Null data, category, comments or status values are handed
   * straight to their adapters.
   */
  public override fun toJson(writer: JsonWriter, search: PortfolioIdeaSearch?) {
    if (search == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullablePortfolioIdeaSearchWrapperAdapter.toJson(writer, search.data)
    writer.name("category")
    nullablePortfolioIdeaCategoryAdapter.toJson(writer, search.searchCategory)
    writer.name("comments")
    nullableIntAtFallbackZeroAdapter.toJson(writer, search.searchComments)
    writer.name("id")
    intAtFallbackZeroAdapter.toJson(writer, search.searchId)
    writer.name("status")
    nullablePortfolioIdeaStatusAdapter.toJson(writer, search.searchStatus)
    writer.name("title")
    stringAtFallbackEmptyStringAdapter.toJson(writer, search.searchTitle)
    writer.name("votes")
    intAtFallbackZeroAdapter.toJson(writer, search.searchVotes)
    writer.name("url")
    stringAtFallbackEmptyStringAdapter.toJson(writer, search.url)
    writer.endObject()
  }
}
