/*
 * Converts the embedded part of an engagement project between JSON and objects with Moshi. Reading
 * walks the object's keys, matches "Engagement" and "Icon" by their index in the options table,
 * and passes each value to a nested adapter. Unknown keys are skipped. The result starts as a
 * default-constructed EngagementProjectEmbedded, so a missing key keeps its default, while a key
 * given as null sets null. Writing always names both keys and passes each value, null included, to
 * its nested adapter.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EngagementProject_EngagementProjectEmbeddedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EngagementProject.EngagementProjectEmbedded>() {
  /**
   * Indices 0 and 1 here must stay in step with the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Engagement",
      "Icon")

  private val nullableEngagementAdapter: JsonAdapter<Engagement?> =
      moshi.adapter(Engagement::class.java, emptySet(), "engagement")

  private val nullableSettingGlobalAdapter: JsonAdapter<SettingGlobal?> =
      moshi.adapter(SettingGlobal::class.java, emptySet(), "icon")

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("EngagementProject.EngagementProjectEmbedded").append(')')
    }

  override fun fromJson(reader: JsonReader): EngagementProject.EngagementProjectEmbedded {
    var engagement: Engagement? = null
    var icon: SettingGlobal? = null
    // The flags tell a missing key apart from an explicit null, because both leave the local value
    // null.
    var engagement_set = false
    var icon_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          engagement = nullableEngagementAdapter.fromJson(reader)
          engagement_set = true
        }
        1 -> {
          icon = nullableSettingGlobalAdapter.fromJson(reader)
          icon_set = true
        }
      }
    }
    reader.endObject()
    return EngagementProject.EngagementProjectEmbedded().apply {
      // For example, {"Icon": null} sets icon to null and leaves engagement at its default.
      this.engagement = if (engagement_set) engagement else this.engagement
      this.icon = if (icon_set) icon else this.icon
    }
  }

  override fun toJson(writer: JsonWriter, value: EngagementProject.EngagementProjectEmbedded?) {
    requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("Engagement")
    nullableEngagementAdapter.toJson(writer, value.engagement)
    writer.name("Icon")
    nullableSettingGlobalAdapter.toJson(writer, value.icon)
    writer.endObject()
  }
}
