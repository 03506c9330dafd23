/*
 * Reads and writes SettingType as a flat JSON object with four string keys. Every key goes through
 * one FallbackEmptyString-qualified String adapter, which is resolved once from Moshi in the
 * constructor. fromJson collects the values into locals and applies them to a new SettingType, and
 * unknown keys are skipped.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SettingTypeJsonAdapter(moshi: Moshi) : JsonAdapter<SettingType>() {

  /**
   * selectName returns indices in this order, matching the branches 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "idSettingType", "name",
      "settingDescription")

  /**
   * The qualifier annotations come from this field's annotation, looked up by the field's name
   * string.
   */
  @field:FallbackEmptyString private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass, "stringAtFallbackEmptyStringAdapter"), "code")

  override fun toString(): String = "GeneratedJsonAdapter(SettingType)"

  override fun fromJson(reader: JsonReader): SettingType? {
    reader.beginObject()
    var code: String? = null
    var idSettingType: String? = null
    var name: String? = null
    var settingDescription: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null result from the qualified adapter aborts parsing with a JsonDataException for
        // that field.
        0 -> code = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("code", "code", reader)
        1 -> idSettingType = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("idSettingType", "idSettingType", reader)
        2 -> name = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("name", "name", reader)
        3 -> settingDescription = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("settingDescription", "settingDescription", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key keeps the constructor's empty string. For example, {"name":"A"} yields name
    // "A" and three empty strings.
    return SettingType().also {
      it.code = code
          ?: it.code
      it.idSettingType = idSettingType
          ?: it.idSettingType
      it.name = name
          ?: it.name
      it.settingDescription = settingDescription
          ?: it.settingDescription
    }
  }

  /**
   * A null object must be handled by wrapping with nullSafe(). The fields are written in the same
   * order as the options list.
   */
  override fun toJson(writer: JsonWriter, value: SettingType?) {
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.code)
    writer.name("idSettingType")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idSettingType)
    writer.name("name")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
    writer.name("settingDescription")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.settingDescription)
    writer.endObject()
  }
}
