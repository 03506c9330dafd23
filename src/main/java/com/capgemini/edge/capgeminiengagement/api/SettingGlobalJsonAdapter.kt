/*
 * Converts SettingGlobal objects to and from JSON objects with Moshi. The constructor asks the
 * given Moshi instance for one delegate adapter per property type, and both directions send each
 * known key through its delegate. fromJson first gathers values into locals and then copies them
 * onto a new SettingGlobal, so a key that is absent from the JSON keeps whatever the no-argument
 * constructor set. Keys that are not recognised are skipped.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SettingGlobalJsonAdapter(moshi: Moshi) : JsonAdapter<SettingGlobal>() {

  /**
   * The position of each name here is the index that selectName returns, so the branches in
   * fromJson depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "idSettingGlobal",
      "idType", "order", "type", "value")

  /**
   * The qualifier is read back from this field's own annotation by name, so renaming the field
   * without updating the string would drop the FallbackEmptyString qualifier.
   */
  @field:FallbackEmptyString private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass, "stringAtFallbackEmptyStringAdapter"), "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "idSettingGlobal")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "order")

  private val nullableSettingTypeAdapter: JsonAdapter<SettingType?> =
      moshi.adapter(SettingType::class.java, emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  override fun toString(): String = "GeneratedJsonAdapter(SettingGlobal)"

  override fun fromJson(reader: JsonReader): SettingGlobal? {
    reader.beginObject()
    var code: String? = null
    var idSettingGlobal: String? = null
    var idType: String? = null
    var order: Int? = null
    var type: SettingType? = null
    var value: String? = null
    // These flags let a key that is present with a null value overwrite the default with null,
    // while a key that is missing leaves the default alone.
    var orderSet = false
    var typeSet = false
    var valueSet = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null from the delegate is rejected with a JsonDataException that names the field and
        // the reader's path.
        0 -> code = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("code", "code", reader)
        1 -> idSettingGlobal = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("idSettingGlobal", "idSettingGlobal", reader)
        2 -> idType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idType", "idType",
            reader)
        3 -> { order = nullableIntAdapter.fromJson(reader)
               orderSet = true
        }
        4 -> { type = nullableSettingTypeAdapter.fromJson(reader)
               typeSet = true
        }
        5 -> { value = nullableStringAdapter.fromJson(reader)
               valueSet = true
        }
        -1 -> {
          // Unknown names are consumed together with their values so the reader stays aligned on
          // the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"order":null} sets orderSet, so order becomes null, but {} leaves order at the
    // value the constructor gave it.
    return SettingGlobal().also {
      // Because null values throw earlier, the elvis fallback applies only when the key never
      // appeared.
      it.code = code
          ?: it.code
      it.idSettingGlobal = idSettingGlobal
          ?: it.idSettingGlobal
      it.idType = idType
          ?: it.idType
      it.order = if (orderSet) order else it.order
      it.type = if (typeSet) type else it.type
      it.value = if (valueSet) value else it.value
    }
  }

  /**
   * All six keys are written in a fixed order, each through the same delegate that fromJson uses
   * for that key.
   */
  override fun toJson(writer: JsonWriter, value: SettingGlobal?) {
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.code)
    writer.name("idSettingGlobal")
    stringAdapter.toJson(writer, value.idSettingGlobal)
    writer.name("idType")
    stringAdapter.toJson(writer, value.idType)
    writer.name("order")
    nullableIntAdapter.toJson(writer, value.order)
    writer.name("type")
    nullableSettingTypeAdapter.toJson(writer, value.type)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
