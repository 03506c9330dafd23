/*
 * Reads and writes AirbusStatus as a flat JSON object of nine lower-case keys, one per property.
 * Values pass through three qualified adapters taken from Moshi: one for the six string
 * properties, one for the two integers and one for the subs list. The elements of subs are again
 * AirbusStatus, so nested statuses go through the same mapping. fromJson collects values into
 * nullable locals and applies the non-null ones to a new AirbusStatus; toJson writes all nine keys
 * in alphabetical order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.ArrayList

/**
 * Generated Json Adapter for [AirbusStatus] entity.
 *
 */
internal class AirbusStatusJsonAdapter(moshi: Moshi) : JsonAdapter<AirbusStatus>() {
  /**
   * selectName returns the index of the matched name here, and the when branches in fromJson
   * depend on this exact alphabetical order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "description", "expandable",
      "id", "name", "status", "statusDescription", "statusType", "subs")

  @field:FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(AirbusStatusJsonAdapter::class.java,
        "stringAtFallbackEmptyStringAdapter"), "code")

  @field:FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      Types.getFieldJsonQualifierAnnotations(AirbusStatusJsonAdapter::class.java, "intAtFallbackZeroAdapter"),
      "expandable")

  /**
   * Requesting ArrayList rather than List matches the declared type of subs exactly.
   */
  @field:FallbackEmptyList
  private val arrayListOfAirbusStatusAtFallbackEmptyListAdapter: JsonAdapter<ArrayList<AirbusStatus>> =
    moshi.adapter(Types.newParameterizedType(ArrayList::class.java, AirbusStatus::class.java),
        Types.getFieldJsonQualifierAnnotations(AirbusStatusJsonAdapter::class.java,
        "arrayListOfAirbusStatusAtFallbackEmptyListAdapter"), "subs")

  /**
   * Capacity 34 is the result length: 21 for the prefix, 12 for AirbusStatus and one for the
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("AirbusStatus").append(')')
  }

  override fun fromJson(reader: JsonReader): AirbusStatus {
    reader.beginObject()
    // A null in these locals means the key was absent. Every property is non-null, so no separate
    // seen flag is needed.
    var code: String? = null
    var description: String? = null
    var expandable: Int? = null
    var id: String? = null
    var name: String? = null
    var status: String? = null
    var statusDescription: String? = null
    var statusType: Int? = null
    var subs: ArrayList<AirbusStatus>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present key whose value the adapter turns into null fails the whole read with a
          // JsonDataException naming the property and the path, rather than storing null in a
          // non-null property.
          code = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("code", "code", reader)
        }
        1 -> {
          description = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("description", "description", reader)
        }
        2 -> {
          expandable = intAtFallbackZeroAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("expandable", "expandable", reader)
        }
        3 -> {
          id = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("id", "id", reader)
        }
        4 -> {
          name = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("name", "name", reader)
        }
        5 -> {
          status = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("status", "status", reader)
        }
        6 -> {
          statusDescription = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("statusDescription", "statusDescription", reader)
        }
        7 -> {
          statusType = intAtFallbackZeroAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("statusType", "statusType", reader)
        }
        8 -> {
          subs = arrayListOfAirbusStatusAtFallbackEmptyListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("subs", "subs", reader)
        }
        -1 -> {
          // Keys not in options, including ones that differ only in case, are consumed and
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys keep the constructor defaults. For example, {"name": "A"} yields name A, with
    // empty strings, zero integers and an empty subs list everywhere else.
    return AirbusStatus().apply {
      this.code = code ?: this.code
      this.description = description ?: this.description
      this.expandable = expandable ?: this.expandable
      this.id = id ?: this.id
      this.name = name ?: this.name
      this.status = status ?: this.status
      this.statusDescription = statusDescription ?: this.statusDescription
      this.statusType = statusType ?: this.statusType
      this.subs = subs ?: this.subs
    }
  }

  override fun toJson(writer: JsonWriter, value_: AirbusStatus?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nine keys are always written, since none of the properties can be null.
    writer.beginObject()
    writer.name("code")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.code)
    writer.name("description")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.description)
    writer.name("expandable")
    intAtFallbackZeroAdapter.toJson(writer, value_.expandable)
    writer.name("id")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.name)
    writer.name("status")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.status)
    writer.name("statusDescription")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value_.statusDescription)
    writer.name("statusType")
    intAtFallbackZeroAdapter.toJson(writer, value_.statusType)
    writer.name("subs")
    arrayListOfAirbusStatusAtFallbackEmptyListAdapter.toJson(writer, value_.subs)
    writer.endObject()
  }
}
