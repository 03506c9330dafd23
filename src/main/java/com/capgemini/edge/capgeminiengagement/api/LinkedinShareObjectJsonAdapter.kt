/*
 * Converts LinkedinShareObject to and from a JSON object with the keys author, lifecycleState,
 * specificContent and visibility. fromJson reads values into locals and skips unknown keys. It
 * creates an instance with all constructor defaults through a cached reflective constructor, then
 * overwrites each property the JSON supplied. toJson always writes the four keys in the same
 * order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LinkedinShareObjectJsonAdapter(moshi: Moshi) :
    JsonAdapter<LinkedinShareObject>() {
  /**
   * Indices returned by selectName follow this order, so it must stay aligned with branches 0 to 3
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("author", "lifecycleState",
      "specificContent", "visibility")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "author")

  private val linkedinSpecificContentAdapter: JsonAdapter<LinkedinSpecificContent> =
      moshi.adapter(LinkedinSpecificContent::class.java, emptySet(), "specificContent")

  private val linkedinVisibilityAdapter: JsonAdapter<LinkedinVisibility> =
      moshi.adapter(LinkedinVisibility::class.java, emptySet(), "visibility")

  @Volatile
  private var constructorRef: Constructor<LinkedinShareObject>? = null

  /**
   * 41 is a 21-character prefix plus the 19-character type name plus one closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LinkedinShareObject").append(')')
  }

  override fun fromJson(reader: JsonReader): LinkedinShareObject {
    var author: String? = null
    var lifecycleState: String? = null
    var specificContent: LinkedinSpecificContent? = null
    var visibility: LinkedinVisibility? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each key rejects an explicit JSON null. An absent key leaves the constructor default,
        // and a repeated key keeps the last value read.
        0 -> author = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author", "author",
            reader)
        1 -> lifecycleState = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("lifecycleState", "lifecycleState", reader)
        2 -> specificContent = linkedinSpecificContentAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("specificContent", "specificContent", reader)
        3 -> visibility = linkedinVisibilityAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("visibility", "visibility", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Resolved once and cached in a volatile field, so later reads skip the reflective lookup.
    // Racing first calls may each resolve it.
    val localConstructor = constructorRef ?:
        LinkedinShareObject::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // With all defaults, author starts as "urn:li:person:" (empty authorId) and specificContent is
    // built from empty content and link. The assignments below replace whichever of these the JSON
    // supplied.
    val instance = localConstructor.newInstance(
        null, // authorId
        null, // content
        null, // linkUrl
        -1, // default-argument mask: use defaults for all parameters
        null)
    instance.author = author ?: instance.author
    instance.lifecycleState = lifecycleState ?: instance.lifecycleState
    instance.specificContent = specificContent ?: instance.specificContent
    instance.visibility = visibility ?: instance.visibility
    return instance
  }

  override fun toJson(writer: JsonWriter, value: LinkedinShareObject?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("author")
    stringAdapter.toJson(writer, value.author)
    writer.name("lifecycleState")
    stringAdapter.toJson(writer, value.lifecycleState)
    writer.name("specificContent")
    linkedinSpecificContentAdapter.toJson(writer, value.specificContent)
    writer.name("visibility")
    linkedinVisibilityAdapter.toJson(writer, value.visibility)
    writer.endObject()
  }
}
