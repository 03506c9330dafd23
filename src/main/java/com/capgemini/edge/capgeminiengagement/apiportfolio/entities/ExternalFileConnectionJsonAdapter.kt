/*
 * Converts an ExternalFileConnection to and from a JSON object with one required integer under
 * "collaterals". fromJson scans keys with a prebuilt name table, keeps the last matching value and
 * builds the object once the JSON object ends. toJson writes the same single key.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExternalFileConnectionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExternalFileConnection>() {
  private val options: JsonReader.Options = JsonReader.Options.of("collaterals")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "externalFileId")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ExternalFileConnection").append(')') }

  override fun fromJson(reader: JsonReader): ExternalFileConnection {
    var externalFileId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here with unexpectedNull; a missing key fails after the loop with
        // missingProperty.
        0 -> externalFileId = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("externalFileId", "collaterals", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExternalFileConnection(
        externalFileId = externalFileId ?: throw Util.missingProperty("externalFileId",
            "collaterals", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ExternalFileConnection?) {
    // Top-level null is not written, so callers must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("collaterals")
    intAdapter.toJson(writer, value.externalFileId)
    writer.endObject()
  }
}
