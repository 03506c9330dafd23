/*
 * Maps SettingUser to and from JSON. Three delegates are resolved from Moshi at construction: a
 * FallbackEmptyString-qualified String adapter, a plain String adapter for the two user id keys,
 * and a FallbackZero-qualified Int adapter. fromJson reads each known key into a local, fails on
 * null, and copies the collected values onto a fresh SettingUser. toJson writes every property
 * through the same delegate that fromJson uses for that key.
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

class SettingUserJsonAdapter(moshi: Moshi) : JsonAdapter<SettingUser>() {

  /**
   * The options are in alphabetical order, and the when branches in fromJson use these positions
   * as indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("idSettingCompany",
      "idSettingGlobal", "idSettingUser", "idUser", "valueInt", "valueString")

  /**
   * Shared by idSettingCompany, idSettingGlobal and valueString. Its qualifier is read from this
   * field's annotation by name.
   */
  @field:FallbackEmptyString private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass, "stringAtFallbackEmptyStringAdapter"),
      "idSettingCompany")

  /**
   * This adapter has no qualifier, so idSettingUser and idUser get no FallbackEmptyString
   * handling, and a null from it throws.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "idSettingUser")

  /**
   * A primitive Int adapter carrying the FallbackZero qualifier taken from this field, used only
   * for valueInt.
   */
  @field:FallbackZero private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass, "intAtFallbackZeroAdapter"), "valueInt")

  override fun toString(): String = "GeneratedJsonAdapter(SettingUser)"

  override fun fromJson(reader: JsonReader): SettingUser? {
    reader.beginObject()
    var idSettingCompany: String? = null
    var idSettingGlobal: String? = null
    var idSettingUser: String? = null
    var idUser: String? = null
    var valueInt: Int? = null
    var valueString: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> idSettingCompany = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("idSettingCompany", "idSettingCompany", reader)
        1 -> idSettingGlobal = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("idSettingGlobal", "idSettingGlobal", reader)
        2 -> idSettingUser = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("idSettingUser", "idSettingUser", reader)
        3 -> idUser = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idUser", "idUser",
            reader)
        // The Int is held as nullable only so that an absent key can be told apart from a parsed
        // value.
        4 -> valueInt = intAtFallbackZeroAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("valueInt", "valueInt", reader)
        5 -> valueString = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("valueString", "valueString", reader)
        -1 -> {
          // An unrecognised key and its whole value are skipped so that parsing continues with the
          // next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each local is null only when its key was absent, and then the property keeps its default.
    // For example, {"valueInt":5} gives valueInt 5 and empty strings everywhere else.
    return SettingUser().also {
      it.idSettingCompany = idSettingCompany
          ?: it.idSettingCompany
      it.idSettingGlobal = idSettingGlobal
          ?: it.idSettingGlobal
      it.idSettingUser = idSettingUser
          ?: it.idSettingUser
      it.idUser = idUser
          ?: it.idUser
      it.valueInt = valueInt
          ?: it.valueInt
      it.valueString = valueString
          ?: it.valueString
    }
  }

  /**
   * Throws on a null object instead of writing JSON null, and expects callers to use nullSafe()
   * for that case.
   */
  override fun toJson(writer: JsonWriter, value: SettingUser?) {
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idSettingCompany")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idSettingCompany)
    writer.name("idSettingGlobal")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idSettingGlobal)
    writer.name("idSettingUser")
    stringAdapter.toJson(writer, value.idSettingUser)
    writer.name("idUser")
    stringAdapter.toJson(writer, value.idUser)
    writer.name("valueInt")
    intAtFallbackZeroAdapter.toJson(writer, value.valueInt)
    writer.name("valueString")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.valueString)
    writer.endObject()
  }
}
