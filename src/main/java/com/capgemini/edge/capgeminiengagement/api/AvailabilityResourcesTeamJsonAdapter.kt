/*
 * Reads and writes AvailabilityResourcesTeam as a JSON object with "idImage" and "name", using one
 * nullable String adapter for both. JSON null is a valid value here, so fromJson keeps a flag per
 * key to tell "present but null" apart from "absent". Only keys that were present overwrite the
 * new instance's defaults.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AvailabilityResourcesTeamJsonAdapter(moshi: Moshi) : JsonAdapter<AvailabilityResourcesTeam>() {
  private val options: JsonReader.Options = JsonReader.Options.of("idImage", "name")

  /**
   * This one adapter is shared by both String fields; the last argument only labels it for error
   * messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "idImage")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AvailabilityResourcesTeam").append(')')
      }

  override fun fromJson(reader: JsonReader): AvailabilityResourcesTeam {
    var idImage: String? = null
    // These flags are needed because null is a legitimate decoded value: {"name":null} sets name
    // to null, while an object without "name" keeps the default.
    var idImageIsSet = false
    var nameIsSet = false
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            idImage = nullableStringAdapter.fromJson(reader)
            idImageIsSet = true
          }
        1 -> {
            name = nullableStringAdapter.fromJson(reader)
            nameIsSet = true
          }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AvailabilityResourcesTeam().apply {
      // Without the flag check, an explicit JSON null could not be told apart from a missing key.
      this.idImage = if (idImageIsSet) idImage else this.idImage
      this.name = if (nameIsSet) name else this.name
    }
  }

  override fun toJson(writer: JsonWriter, value: AvailabilityResourcesTeam?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idImage")
    // A null field is passed to the writer as null, and the JsonWriter's own null handling decides
    // how it is written.
    nullableStringAdapter.toJson(writer, value.idImage)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
