/*
 * Converts LinkedinShareContent to and from a JSON object with the keys media, shareCommentary and
 * shareMediaCategory, passing each value to a Moshi adapter fetched once in the constructor.
 * Reading gathers the values into locals. It then builds an instance with every constructor
 * default, using a reflective constructor cached in constructorRef. Finally it overwrites only the
 * properties the JSON supplied. Writing emits all three keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LinkedinShareContentJsonAdapter(moshi: Moshi) : JsonAdapter<LinkedinShareContent>() {
  /**
   * selectName returns the position of a key in this list, so this order must match branches 0, 1
   * and 2 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("media", "shareCommentary",
      "shareMediaCategory")

  private val nullableListOfLinkedinMediaShareAdapter:
      JsonAdapter<List<LinkedinMediaShare>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      LinkedinMediaShare::class.java), emptySet(), "media")

  private val linkedinShareCommentaryAdapter: JsonAdapter<LinkedinShareCommentary> =
      moshi.adapter(LinkedinShareCommentary::class.java, emptySet(), "shareCommentary")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "shareMediaCategory")

  /**
   * Looked up on first use and kept. It is volatile so a lookup made on one thread is seen by
   * others. Two racing first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LinkedinShareContent>? = null

  /**
   * 42 is the exact length of the result: a 21-character prefix, the 20-character type name and
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("LinkedinShareContent").append(')')
  }

  override fun fromJson(reader: JsonReader): LinkedinShareContent {
    var media: List<LinkedinMediaShare>? = null
    // Records whether media appeared at all: an explicit JSON null must replace the default, while
    // a missing key keeps it.
    var media_set = false
    var shareCommentary: LinkedinShareCommentary? = null
    var shareMediaCategory: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          media = nullableListOfLinkedinMediaShareAdapter.fromJson(reader)
          media_set = true
        }
        // Unlike media, an explicit null here fails through Util.unexpectedNull. A missing key
        // keeps the default, and a repeated key keeps the last value read.
        1 -> shareCommentary = linkedinShareCommentaryAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("shareCommentary", "shareCommentary", reader)
        2 -> shareMediaCategory = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("shareMediaCategory", "shareMediaCategory", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor = constructorRef ?:
        LinkedinShareContent::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    val instance = localConstructor.newInstance(
        null,
        null,
        -1, // default-argument mask: use defaults for all parameters
        null)
    instance.media = if (media_set) media else instance.media
    instance.shareCommentary = shareCommentary ?: instance.shareCommentary
    instance.shareMediaCategory = shareMediaCategory ?: instance.shareMediaCategory
    return instance
  }

  override fun toJson(writer: JsonWriter, value: LinkedinShareContent?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("media")
    nullableListOfLinkedinMediaShareAdapter.toJson(writer, value.media)
    writer.name("shareCommentary")
    linkedinShareCommentaryAdapter.toJson(writer, value.shareCommentary)
    writer.name("shareMediaCategory")
    stringAdapter.toJson(writer, value.shareMediaCategory)
    writer.endObject()
  }
}
