/*
 * Reads and writes EngagementStatusData JSON with Moshi. The three keys are matched by index. Both
 * strings go through one adapter qualified by FallbackEmptyString, and the integer goes through an
 * adapter qualified by FallbackZero. If a qualified adapter still returns null, reading fails with
 * unexpectedNull, which names both the Kotlin property and the JSON key. Keys that are missing
 * keep the defaults of a new EngagementStatusData.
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

class EngagementStatusDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EngagementStatusData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action",
      "engagement", "progressstatus")

  /**
   * Types.getFieldJsonQualifierAnnotations reads the qualifier from this very field by its name.
   * The annotation and the name string must therefore match this declaration, or Moshi returns a
   * different adapter.
   */
  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
      "stringAtFallbackEmptyStringAdapter"), "action")

  @FallbackZero
  private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      Types.getFieldJsonQualifierAnnotations(javaClass, "intAtFallbackZeroAdapter"), "progressStatus")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("EngagementStatusData").append(')')
    }

  override fun fromJson(reader: JsonReader): EngagementStatusData {
    var action: String? = null
    var engagement: String? = null
    var progressStatus: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // action and engagement share this adapter, so they follow the same null handling.
          action = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("action", "action", reader)
        }
        1 -> {
          engagement = stringAtFallbackEmptyStringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("engagement", "engagement", reader)
        }
        2 -> {
          progressStatus = intAtFallbackZeroAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("progressStatus", "progressstatus", reader)
        }
      }
    }
    reader.endObject()
    return EngagementStatusData().apply {
      // A key that is missing leaves its local null, so the elvis keeps the default. For example,
      // {"progressstatus": 3} gives action "", engagement "" and progressStatus 3.
      this.action = action ?: this.action
      this.engagement = engagement ?: this.engagement
      this.progressStatus = progressStatus ?: this.progressStatus
    }
  }

  override fun toJson(writer: JsonWriter, value: EngagementStatusData?) {
    // Only a non-null value can be written; nullSafe() is the way to allow null.
    requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("action")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.action)
    writer.name("engagement")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.engagement)
    writer.name("progressstatus")
    intAtFallbackZeroAdapter.toJson(writer, value.progressStatus)
    writer.endObject()
  }
}
