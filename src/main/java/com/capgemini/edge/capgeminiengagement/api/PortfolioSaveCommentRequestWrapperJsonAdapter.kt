/*
 * Converts a PortfolioSaveCommentRequestWrapper to and from a JSON object with the keys
 * attachments, content, idea_id, images and reply_to. The work is delegated to Moshi adapters that
 * carry qualifier annotations and are created once, in the constructor. Reading gathers each key
 * into a nullable local and skips any unknown keys. It then builds a fresh wrapper in which only
 * the keys that were present replace its defaults. Writing always emits all five keys in a fixed
 * order, and idea_id and reply_to share one int adapter.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PortfolioSaveCommentRequestWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PortfolioSaveCommentRequestWrapper>() {
  /**
   * The order of these names must match the branches in fromJson, because selectName returns a
   * name's index (0 to 4) here, or -1 for a name not in the list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attachments", "content",
      "idea_id", "images", "reply_to")

  /**
   * Types.getFieldJsonQualifierAnnotations finds the qualifier by the string field name, so that
   * string must stay equal to this property's name or the qualifier is lost.
   */
  @field:FallbackEmptyList
  private val listOfIntAtFallbackEmptyListAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      Types.getFieldJsonQualifierAnnotations(javaClass, "listOfIntAtFallbackEmptyListAdapter"),
      "attachments")

  @field:FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass, "stringAtFallbackEmptyStringAdapter"),
      "content")

  @field:FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass, "intAtFallbackZeroAdapter"), "ideaId")

  /**
   * The images field is typed ArrayList rather than List, so it needs its own adapter even though
   * it has the same qualifier as attachments.
   */
  @field:FallbackEmptyList
  private val arrayListOfIntAtFallbackEmptyListAdapter: JsonAdapter<ArrayList<Int>> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Int::class.javaObjectType),
      Types.getFieldJsonQualifierAnnotations(javaClass, "arrayListOfIntAtFallbackEmptyListAdapter"),
      "images")

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("PortfolioSaveCommentRequestWrapper").append(')')
  }

  /**
   * Each local stays null when its key is missing, which later lets a missing key keep the
   * wrapper's default.
   */
  override fun fromJson(reader: JsonReader): PortfolioSaveCommentRequestWrapper {
      var attachments: List<Int>? = null
      var content: String? = null
      var ideaId: Int? = null
      var images: ArrayList<Int>? = null
      var replyTo: Int? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // An explicit JSON null throws from Util.unexpectedNull instead of being stored, so
              // {"attachments": null} fails while leaving attachments out succeeds.
              0 -> attachments =
                  listOfIntAtFallbackEmptyListAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("attachments", "attachments", reader)
              1 -> content =
                  stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("content", "content", reader)
              2 -> ideaId =
                  intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ideaId",
                  "idea_id", reader)
              3 -> images =
                  arrayListOfIntAtFallbackEmptyListAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("images", "images", reader)
              // The reply_to key reuses the idea_id adapter, since both are Int with the same
              // qualifier.
              4 -> replyTo =
                  intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("replyTo",
                  "reply_to", reader)
              -1 -> {
                  // The name and its whole value are both skipped, so the reader is left at the
                  // next name whatever shape the unknown value has.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Only keys that were read replace the wrapper's defaults, so {"content":"hi"} yields
      // content "hi" and the other four fields keep their default values.
      return PortfolioSaveCommentRequestWrapper().apply {
          this.attachments = attachments ?: this.attachments
          this.content = content ?: this.content
          this.ideaId = ideaId ?: this.ideaId
          this.images = images ?: this.images
          this.replyTo = replyTo ?: this.replyTo
      }
  }

  override fun toJson(writer: JsonWriter, value: PortfolioSaveCommentRequestWrapper?) {
      // A null top-level value is refused here, so callers writing nullable values must wrap the
      // adapter with nullSafe().
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("attachments")
      listOfIntAtFallbackEmptyListAdapter.toJson(writer, value.attachments)
      writer.name("content")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.content)
      writer.name("idea_id")
      intAtFallbackZeroAdapter.toJson(writer, value.ideaId)
      writer.name("images")
      arrayListOfIntAtFallbackEmptyListAdapter.toJson(writer, value.images)
      writer.name("reply_to")
      intAtFallbackZeroAdapter.toJson(writer, value.replyTo)
      writer.endObject()
  }
}
