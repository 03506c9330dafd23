/*
 * Reads and writes CodeVerify as a JSON object with five string fields. fromJson matches each key
 * by its index in options and parses the value through a FallbackEmptyString-qualified string
 * adapter. It fails on a null result, skips unknown keys, and then copies the parsed values onto a
 * fresh CodeVerify. toJson always writes all five keys in a fixed order. The "code" field uses its
 * own adapter, qualified with defaultValue "0", while the other four fields share one
 * default-qualified adapter.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CodeVerifyJsonAdapter(moshi: Moshi) : JsonAdapter<CodeVerify>() {
  /**
   * selectName returns the position of a key in this list, so the branch numbers in fromJson must
   * follow this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "deviceID", "deviceName",
      "deviceType", "email")

  @field:FallbackEmptyString(
      defaultValue = "0"
  )
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, 
      Types.getFieldJsonQualifierAnnotations(CodeVerifyJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "code")

  @field:FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter_: JsonAdapter<String?> = moshi.adapter(String::class.java, 
      Types.getFieldJsonQualifierAnnotations(CodeVerifyJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter_"), "deviceID")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CodeVerify").append(')') }

  override fun fromJson(reader: JsonReader): CodeVerify {
    var code: String? = null
    var deviceID: String? = null
    var deviceName: String? = null
    var deviceType: String? = null
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null result from the adapter ends parsing with an exception naming the key and path,
          // rather than storing null.
          code = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw 
              com.squareup.moshi.internal.Util.unexpectedNull("code", "code", reader)
        }
        1 -> {
          deviceID = stringAtFallbackEmptyStringAdapter_.fromJson(reader) ?: throw 
              com.squareup.moshi.internal.Util.unexpectedNull("deviceID", "deviceID", reader)
        }
        2 -> {
          deviceName = stringAtFallbackEmptyStringAdapter_.fromJson(reader) ?: throw 
              com.squareup.moshi.internal.Util.unexpectedNull("deviceName", "deviceName", reader)
        }
        3 -> {
          deviceType = stringAtFallbackEmptyStringAdapter_.fromJson(reader) ?: throw 
              com.squareup.moshi.internal.Util.unexpectedNull("deviceType", "deviceType", reader)
        }
        4 -> {
          email = stringAtFallbackEmptyStringAdapter_.fromJson(reader) ?: throw 
              com.squareup.moshi.internal.Util.unexpectedNull("email", "email", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys missing from the JSON keep the default set by CodeVerify's constructor; for input
    // {"email":"a"}, only email is assigned.
    return CodeVerify().apply {
        this.code = code ?: this.code
        this.deviceID = deviceID ?: this.deviceID
        this.deviceName = deviceName ?: this.deviceName
        this.deviceType = deviceType ?: this.deviceType
        this.email = email ?: this.email
    }
  }

  override fun toJson(writer: JsonWriter, value: CodeVerify?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.code)
    writer.name("deviceID")
    stringAtFallbackEmptyStringAdapter_.toJson(writer, value.deviceID)
    writer.name("deviceName")
    stringAtFallbackEmptyStringAdapter_.toJson(writer, value.deviceName)
    writer.name("deviceType")
    stringAtFallbackEmptyStringAdapter_.toJson(writer, value.deviceType)
    writer.name("email")
    stringAtFallbackEmptyStringAdapter_.toJson(writer, value.email)
    writer.endObject()
  }
}
