/*
 * Reads and writes RequestAccess as a JSON object with the keys email and requestNotes. Both go
 * through a single String adapter picked by the FallbackEmptyString qualifier. A missing key keeps
 * the empty default, and a null from that adapter stops parsing with an exception. Serializing
 * always writes both keys, email first.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RequestAccessJsonAdapter(moshi: Moshi) : JsonAdapter<RequestAccess>() {

  private val options: JsonReader.Options = JsonReader.Options.of("email", "requestNotes")

  /**
   * The annotation on this field and the field name passed below are how Moshi finds the
   * qualifier; renaming either one alone would look up a different adapter.
   */
  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(RequestAccessJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "email")

  /**
   * 35 equals 21 characters for "GeneratedJsonAdapter(" plus 13 for "RequestAccess" plus 1 for
   * ")".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RequestAccess").append(')')
    }

  override fun fromJson(reader: JsonReader): RequestAccess {
    var email: String? = null
    var requestNotes: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          // Reached only when the email key was present and the adapter still produced null; the
          // thrown exception reports the property, the JSON name and the position.
          if (email == null) {
            throw Util.unexpectedNull("email", "email", reader)
          }
        }
        1 -> {
          requestNotes = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          if (requestNotes == null) {
            throw Util.unexpectedNull("requestNotes", "requestNotes", reader)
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
    val result = RequestAccess()
    // Because the null checks above throw, a null local here can only come from an absent key.
    result.email = email ?: result.email
    result.requestNotes = requestNotes ?: result.requestNotes
    return result
  }

  override fun toJson(writer: JsonWriter, value: RequestAccess?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.email)
    writer.name("requestNotes")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.requestNotes)
    writer.endObject()
  }
}
