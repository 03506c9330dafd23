/*
 * Converts ContentFieldOption objects to and from JSON, matching seven keys to properties by their
 * position in a name table. Reading gathers values into locals, then copies them onto a fresh
 * ContentFieldOption. Absent keys keep its defaults: empty strings, order 0, isAll false, and null
 * for contentField and idRelatedFieldOption. A nested contentField object is handed to whichever
 * adapter Moshi resolves for ContentField, and isAll goes through a qualified Boolean adapter.
 * Writing emits all seven keys in table order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.JsonQualifierAnnotation

class ContentFieldOptionJsonAdapter(moshi: Moshi) : JsonAdapter<ContentFieldOption>() {

  private val options: JsonReader.Options = JsonReader.Options.of("contentField",
      "idContentField", "idContentFieldOption", "idRelatedFieldOption", "isAll", "order",
      "value")

  /**
   * Nested parsing follows whatever ContentField adapter this Moshi instance is configured with.
   */
  private val nullableContentFieldAdapter: JsonAdapter<ContentField?> =
    moshi.adapter(ContentField::class.java, emptySet(), "contentField")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "idContentField")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "idRelatedFieldOption")

  /**
   * This requests primitive Boolean, unlike the boxed type in the ContentField adapter, so a null
   * result is rejected in fromJson; the qualifier set is read back from this field's annotations
   * by its name.
   */
  @field:JsonQualifierAnnotation
  private val booleanAtBooleanFromIntAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java,
      Types.getFieldJsonQualifierAnnotations(ContentFieldOptionJsonAdapter::class.java,
      "booleanAtBooleanFromIntAdapter"), "isAll")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "order")

  /**
   * The capacity of 40 equals the label's length: 21 + 18 + 1.
   */
  override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").
      append("ContentFieldOption").append(')') }

  override fun fromJson(reader: JsonReader): ContentFieldOption {
    var contentField: ContentField? = null
    var idContentField: String? = null
    var idContentFieldOption: String? = null
    var idRelatedFieldOption: String? = null
    var isAll: Boolean? = null
    var order: Int? = null
    var value: String? = null
    // Only the two nullable properties need Set flags; since both default to null in
    // ContentFieldOption, an absent key and an explicit null currently give the same result.
    var contentFieldSet: Boolean = false
    var idRelatedFieldOptionSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          contentField = nullableContentFieldAdapter.fromJson(reader)
          contentFieldSet = true
        }
        1 -> {
          idContentField = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "idContentField", "idContentField", reader)
        }
        2 -> {
          idContentFieldOption = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "idContentFieldOption", "idContentFieldOption", reader)
        }
        3 -> {
          idRelatedFieldOption = nullableStringAdapter.fromJson(reader)
          idRelatedFieldOptionSet = true
        }
        // isAll, order and value reject JSON null with an exception; when their keys are absent
        // they fall back to false, 0 and the empty string.
        4 -> {
          isAll = booleanAtBooleanFromIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isAll", "isAll", reader)
        }
        5 -> {
          order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order",
              reader)
        }
        6 -> {
          // The exception names the property "value_" and the JSON key "value".
          value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"order":3} yields order 3, isAll false, and empty idContentField,
    // idContentFieldOption and value.
    return ContentFieldOption().apply {
      this.contentField = if (contentFieldSet) contentField else this.contentField
      this.idContentField = idContentField ?: this.idContentField
      this.idContentFieldOption = idContentFieldOption ?: this.idContentFieldOption
      this.idRelatedFieldOption = if (idRelatedFieldOptionSet) idRelatedFieldOption else
          this.idRelatedFieldOption
      this.isAll = isAll ?: this.isAll
      this.order = order ?: this.order
      this.value = value ?: this.value
    }
  }

  /**
   * Throws on a null option, but a null contentField or idRelatedFieldOption inside it is passed
   * on to the nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value: ContentFieldOption?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentField")
    nullableContentFieldAdapter.toJson(writer, value.contentField)
    writer.name("idContentField")
    stringAdapter.toJson(writer, value.idContentField)
    writer.name("idContentFieldOption")
    stringAdapter.toJson(writer, value.idContentFieldOption)
    writer.name("idRelatedFieldOption")
    nullableStringAdapter.toJson(writer, value.idRelatedFieldOption)
    writer.name("isAll")
    booleanAtBooleanFromIntAdapter.toJson(writer, value.isAll)
    writer.name("order")
    intAdapter.toJson(writer, value.order)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
