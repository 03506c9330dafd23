/*
 * Reads and writes RequestAccessInstance as a JSON object with the keys idCompany and
 * requestNotes. Both values go through one String adapter chosen by the FallbackEmptyString
 * qualifier. fromJson leaves a missing key at the empty-string default but throws if the adapter
 * yields null. toJson always writes both keys.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RequestAccessInstanceJsonAdapter(moshi: Moshi) :
    JsonAdapter<RequestAccessInstance>() {

  private val options: JsonReader.Options = JsonReader.Options.of("idCompany", "requestNotes")

  /**
   * getFieldJsonQualifierAnnotations reads the annotations on the field named here in this class,
   * so the annotation on this field and the name string must both be kept for Moshi to pick the
   * qualified adapter; one adapter serves both properties because they share type and qualifier.
   */
  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(RequestAccessInstanceJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "idCompany")

  /**
   * Capacity 43 is 21 characters for "GeneratedJsonAdapter(", 21 for "RequestAccessInstance" and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RequestAccessInstance").append(')')
    }

  override fun fromJson(reader: JsonReader): RequestAccessInstance {
    var idCompany: String? = null
    var requestNotes: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          idCompany = stringAtFallbackEmptyStringAdapter.fromJson(reader)
          // A null here means the qualified adapter returned null for the value that was present,
          // and parsing stops with an exception that names the property and the reader path.
          if (idCompany == null) {
            throw Util.unexpectedNull("idCompany", "idCompany", reader)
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
    val result = RequestAccessInstance()
    // A null local can only mean the key never appeared, so the constructor's empty string stays.
    result.idCompany = idCompany ?: result.idCompany
    result.requestNotes = requestNotes ?: result.requestNotes
    return result
  }

  override fun toJson(writer: JsonWriter, value: RequestAccessInstance?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idCompany")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idCompany)
    writer.name("requestNotes")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.requestNotes)
    writer.endObject()
  }
}
