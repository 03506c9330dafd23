/*
 * Converts Engagement.EngagementEmbed between JSON and objects with Moshi. It reads the "Content"
 * object and the "TeamMembers" array through nested adapters and skips unknown keys. Per-key flags
 * keep the defaults of a freshly built EngagementEmbed for missing keys, while a key given as null
 * sets null. Writing always names both keys.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Engagement_EngagementEmbedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Engagement.EngagementEmbed>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Content", "TeamMembers")

  private val nullableContentAdapter: JsonAdapter<Content?> =
      moshi.adapter(Content::class.java, emptySet(), "content")

  /**
   * The adapter is requested for the parameterized type List<TeamMemberCustom>, so each array
   * element is read with Moshi's adapter for TeamMemberCustom.
   */
  private val nullableListOfTeamMemberCustomAdapter: JsonAdapter<MutableList<TeamMemberCustom>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TeamMemberCustom::class.java),
      emptySet(), "teamMembers")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("Engagement.EngagementEmbed").append(')')
    }

  override fun fromJson(reader: JsonReader): Engagement.EngagementEmbed {
    var content: Content? = null
    var teamMembers: MutableList<TeamMemberCustom>? = null
    // These flags are needed because null is a legal value for both fields, so a null local cannot
    // show whether the key was present.
    var content_set = false
    var teamMembers_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          content = nullableContentAdapter.fromJson(reader)
          content_set = true
        }
        1 -> {
          teamMembers = nullableListOfTeamMemberCustomAdapter.fromJson(reader)
          teamMembers_set = true
        }
      }
    }
    reader.endObject()
    return Engagement.EngagementEmbed().apply {
      // For example, {"TeamMembers": []} sets an empty list and keeps content at its default.
      this.content = if (content_set) content else this.content
      this.teamMembers = if (teamMembers_set) teamMembers else this.teamMembers
    }
  }

  override fun toJson(writer: JsonWriter, value: Engagement.EngagementEmbed?) {
    requireNotNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("Content")
    nullableContentAdapter.toJson(writer, value.content)
    writer.name("TeamMembers")
    nullableListOfTeamMemberCustomAdapter.toJson(writer, value.teamMembers)
    writer.endObject()
  }
}
