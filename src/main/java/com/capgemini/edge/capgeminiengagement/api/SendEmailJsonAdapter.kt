/*
 * Reads and writes SendEmail as a JSON object with five keys listed in alphabetical order. The
 * address list goes through an ArrayList adapter picked by the FallbackEmptyList qualifier. The
 * four text fields share one String adapter picked by FallbackEmptyString. fromJson keeps the
 * empty default for any missing key and throws when a present key's adapter yields null. toJson
 * writes all five keys in the same order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SendEmailJsonAdapter(moshi: Moshi) : JsonAdapter<SendEmail>() {

  /**
   * Positions here set the when-branch numbers in fromJson: 0 is addresses, 1 content, 2 idUser, 3
   * subject, 4 topic, so adding or reordering a name means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("addresses", "content", "idUser",
      "subject", "topic")

  /**
   * The list type is built as ArrayList<String> rather than List because the property is an
   * ArrayList; the qualifier is read back from this field's own annotation by name.
   */
  @FallbackEmptyList
  private val arrayListOfStringAtFallbackEmptyListAdapter: JsonAdapter<ArrayList<String>> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, String::class.java),
      Types.getFieldJsonQualifierAnnotations(SendEmailJsonAdapter::class.java,
      "arrayListOfStringAtFallbackEmptyListAdapter"), "addresses")

  /**
   * Shared by content, idUser, subject and topic, since all four are Strings with the same
   * qualifier; the "content" label is only the first of those names.
   */
  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(SendEmailJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "content")

  /**
   * 31 is the exact length: 21 for "GeneratedJsonAdapter(", 9 for "SendEmail" and 1 for ")".
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SendEmail").append(')')
    }

  override fun fromJson(reader: JsonReader): SendEmail {
    var addresses: ArrayList<String>? = null
    var content: String? = null
    var idUser: String? = null
    var subject: String? = null
    var topic: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          addresses = arrayListOfStringAtFallbackEmptyListAdapter.fromJson(reader)
          // Each of these checks throws as soon as a present key decodes to null, so later keys in
          // the same object are never read.
          if (addresses == null) {
            throw Util.unexpectedNull("addresses", "addresses", reader)
          }
        }
        1 -> {
          content = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (content == null) {
            throw Util.unexpectedNull("content", "content", reader)
          }
        }
        2 -> {
          idUser = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (idUser == null) {
            throw Util.unexpectedNull("idUser", "idUser", reader)
          }
        }
        3 -> {
          subject = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (subject == null) {
            throw Util.unexpectedNull("subject", "subject", reader)
          }
        }
        4 -> {
          topic = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (topic == null) {
            throw Util.unexpectedNull("topic", "topic", reader)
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
    val result = SendEmail()
    // Only keys that appeared replace the constructor's values; for example {"subject":"Hi"} gives
    // subject "Hi" with an empty address list and empty strings elsewhere.
    result.addresses = addresses ?: result.addresses
    result.content = content ?: result.content
    result.idUser = idUser ?: result.idUser
    result.subject = subject ?: result.subject
    result.topic = topic ?: result.topic
    return result
  }

  override fun toJson(writer: JsonWriter, value: SendEmail?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("addresses")
    arrayListOfStringAtFallbackEmptyListAdapter.toJson(writer, value.addresses)
    writer.name("content")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.content)
    writer.name("idUser")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idUser)
    writer.name("subject")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.subject)
    writer.name("topic")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.topic)
    writer.endObject()
  }
}
