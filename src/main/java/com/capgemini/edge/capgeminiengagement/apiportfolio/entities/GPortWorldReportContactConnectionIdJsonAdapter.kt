/*
 * Converts GPortWorldReportContactConnectionId to and from a JSON object whose single key,
 * worldreports-contact-conection-taxonomy, holds an integer. Both directions use Moshi's int
 * adapter, and other keys are skipped on input.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * class GPortWorldReportContactConnectionIdJsonAdapter : JsonAdapter<GPortWorldReportContactConnectionId>()
 * ```
 *
 * JsonAdapter for [GPortWorldReportContactConnectionId].
 */
class GPortWorldReportContactConnectionIdJsonAdapter(moshi: Moshi) :
    JsonAdapter<GPortWorldReportContactConnectionId>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("worldreports-contact-conection-taxonomy")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * 57 is 21 characters for the prefix, 35 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(57) {
    append("GeneratedJsonAdapter(").append("GPortWorldReportContactConnectionId").append(')')
  }

  override fun fromJson(reader: JsonReader): GPortWorldReportContactConnectionId {
    reader.beginObject()
    var id: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null value fails here with Moshi's unexpected-null exception.
          id = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("id", "worldreports-contact-conection-taxonomy", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, id is still null and Moshi's missing-property exception is
    // thrown. So {} fails, while {"worldreports-contact-conection-taxonomy": 7} gives an id of 7.
    return GPortWorldReportContactConnectionId(
        id ?: throw Util.missingProperty("id", "worldreports-contact-conection-taxonomy", reader))
  }

  override fun toJson(writer: JsonWriter, id: GPortWorldReportContactConnectionId?) {
    if (id == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("worldreports-contact-conection-taxonomy")
    intAdapter.toJson(writer, id.id)
    writer.endObject()
  }
}
