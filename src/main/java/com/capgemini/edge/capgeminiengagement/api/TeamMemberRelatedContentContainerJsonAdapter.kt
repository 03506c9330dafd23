/*
 * Reads and writes the container through Moshi and hands the nested value to the adapter Moshi
 * supplies for TeamMemberRelatedContent. fromJson walks the object's names and keeps the last
 * teamMemberRelatedContent value it sees. It skips every other name and throws if that key is
 * missing or null. toJson always writes exactly that one key.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TeamMemberRelatedContentContainerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TeamMemberRelatedContentContainer>() {
    /**
     * selectName returns 0 for teamMemberRelatedContent and -1 for any name not in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("teamMemberRelatedContent")

    private val teamMemberRelatedContentAdapter: JsonAdapter<TeamMemberRelatedContent> =
        moshi.adapter(TeamMemberRelatedContent::class.java, emptySet(), """teamMemberRelatedContent""")

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("TeamMemberRelatedContentContainer").append(')')
    }

    override fun fromJson(reader: JsonReader): TeamMemberRelatedContentContainer {
        // Stays null until the key is read; a duplicate key overwrites the earlier value.
        var teamMemberRelatedContent: TeamMemberRelatedContent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    // A null value is rejected.
                    teamMemberRelatedContent = teamMemberRelatedContentAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("teamMemberRelatedContent", "teamMemberRelatedContent", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName so the reader moves past the ignored value
                    // before the loop asks for the next name.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // If the key never appeared, the local is still null, and missingProperty turns that into
        // an exception instead of building a half-filled container.
        return TeamMemberRelatedContentContainer(
            teamMemberRelatedContent = teamMemberRelatedContent ?:
                    throw Util.missingProperty("teamMemberRelatedContent", "teamMemberRelatedContent", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TeamMemberRelatedContentContainer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("teamMemberRelatedContent")
        teamMemberRelatedContentAdapter.toJson(writer, value.teamMemberRelatedContent)
        writer.endObject()
    }
}
