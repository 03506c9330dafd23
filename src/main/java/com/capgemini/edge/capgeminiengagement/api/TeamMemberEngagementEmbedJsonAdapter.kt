/*
 * Converts the `_embedded` wrapper to and from JSON. Reading matches each key against a two-name
 * table and decodes values with Moshi's own Engagement and TeamMember adapters. It skips unknown
 * keys, then copies into a new object only the fields whose keys appeared. Writing emits both keys
 * in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TeamMemberEngagementEmbedJsonAdapter(moshi: Moshi) : JsonAdapter<TeamMemberEngagementEmbed>() {

    /**
     * This order sets the indices `selectName` returns: 0 for `Engagement` and 1 for `TeamMember`.
     */
    private val options = JsonReader.Options.of("Engagement",
                                                "TeamMember")


    private val nullableEngagementAdapter: JsonAdapter<Engagement?> = moshi.adapter(Engagement::class.java, emptySet(), "engagement")

    private val nullableTeamMemberAdapter: JsonAdapter<TeamMember?> = moshi.adapter(TeamMember::class.java, emptySet(), "teamMember")

    override fun toString(): String {
        return "GeneratedJsonAdapter(TeamMemberEngagementEmbed)"
    }

    override fun fromJson(reader: JsonReader): TeamMemberEngagementEmbed {
        var result: TeamMemberEngagementEmbed
        // Each flag records that its key was seen, even with a JSON null, so an absent key keeps
        // the constructor default instead of being overwritten.
        var copy0: Boolean = false
        var engagement: Engagement? = null
        var copy1: Boolean = false
        var teamMember: TeamMember? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    engagement = nullableEngagementAdapter.fromJson(reader)
                    copy0 = true
                }
                1 -> {
                    teamMember = nullableTeamMemberAdapter.fromJson(reader)
                    copy1 = true
                }
                -1 -> {
                    // Both the name and the value are consumed, so the loop stays aligned on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        result = TeamMemberEngagementEmbed()
        result.engagement = if (copy0) engagement else result.engagement
        result.teamMember = if (copy1) teamMember else result.teamMember
        return result
    }

    override fun toJson(writer: JsonWriter, value: TeamMemberEngagementEmbed?) {
        if (value == null) {
            // A null top-level value is rejected; callers that need nulls must use the nullSafe
            // wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Engagement")
        nullableEngagementAdapter.toJson(writer, value.engagement)

        writer.name("TeamMember")
        nullableTeamMemberAdapter.toJson(writer, value.teamMember)

        writer.endObject()
    }
}
