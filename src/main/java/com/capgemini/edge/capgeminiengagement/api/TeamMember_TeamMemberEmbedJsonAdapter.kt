/*
 * Converts TeamMember.TeamMemberEmbed to and from a JSON object with five keys, each handled by a
 * Moshi adapter built once in the constructor. fromJson reads the keys in any order and skips
 * unknown ones. It then overwrites, on a freshly constructed embed, only the properties whose keys
 * appeared. Badges is the only property that rejects JSON null; the other four accept null and use
 * flags to tell it apart from a missing key. toJson writes all five keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class `TeamMember_TeamMemberEmbedJsonAdapter`(moshi: Moshi) : JsonAdapter<TeamMember.TeamMemberEmbed>() {
    /**
     * selectName returns the position in this list, which the branches of fromJson rely on; Badges
     * is index 0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Badges","Content","Country","Picture","teamMemberRelatedContent"
    )
    /**
     * Types.newParameterizedType builds the List<Badge> type, so Moshi supplies an adapter for a
     * list of Badge rather than a raw List.
     */
    private  val listOfBadgeAdapter: JsonAdapter<List<Badge>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Badge::class.java), emptySet(), "badges")

    private  val nullableContentAdapter: JsonAdapter<Content?> =
        moshi.adapter(Content::class.java, emptySet(), "content")

    private  val nullableSettingGlobalAdapter: JsonAdapter<SettingGlobal?> =
        moshi.adapter(SettingGlobal::class.java, emptySet(), "country")

    private  val nullableFileAdapter: JsonAdapter<File?> =
        moshi.adapter(File::class.java, emptySet(), "picture")

    private  val nullableTeamMemberRelatedContentAdapter: JsonAdapter<TeamMemberRelatedContent?> =
        moshi.adapter(TeamMemberRelatedContent::class.java, emptySet(), "teamMemberRelatedContent")

    /**
     * 48 is the exact length: 21 for the prefix, 26 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("TeamMember.TeamMemberEmbed").append(')')
    }

    override fun fromJson(reader: JsonReader): TeamMember.TeamMemberEmbed {
        reader.beginObject()
        var badges:  List<Badge>? = null
        var content_set = false
        var content:  Content? = null
        var country_set = false
        var country:  SettingGlobal? = null
        var picture_set = false
        var picture:  File? = null
        var teamMemberRelatedContent_set = false
        var teamMemberRelatedContent:  TeamMemberRelatedContent? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0  -> {/* badges */
                    // The error reports badges as the property and Badges as the JSON key; since
                    // null throws here, badges needs no presence flag.
                    badges = listOfBadgeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("badges", "Badges", reader)
                }
                1  -> {/* content */
                    content = nullableContentAdapter.fromJson(reader)
                    content_set = true
                }
                2  -> {/* country */
                    country = nullableSettingGlobalAdapter.fromJson(reader)
                    country_set = true
                }
                3  -> {/* picture */
                    picture = nullableFileAdapter.fromJson(reader)
                    picture_set = true
                }
                4  -> {/* teamMemberRelatedContent */
                    teamMemberRelatedContent = nullableTeamMemberRelatedContentAdapter.fromJson(reader)
                    teamMemberRelatedContent_set = true
                }
                 -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"Badges":[],"Picture":null} gives an empty badges list and a null picture,
        // while content, country and teamMemberRelatedContent keep whatever TeamMemberEmbed() set.
        return TeamMember.TeamMemberEmbed().apply {
            this.badges = badges ?: this.badges
            this.content = if (content_set) content else this.content
            this.country = if (country_set) country else this.country
            this.picture = if (picture_set) picture else this.picture
            this.teamMemberRelatedContent = if (teamMemberRelatedContent_set) teamMemberRelatedContent else this.teamMemberRelatedContent
        }
    }

    override fun toJson(writer: JsonWriter, value: TeamMember.TeamMemberEmbed?) {
        // Throws on null input instead of writing null.
        if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.") } else {
        writer.beginObject()
        writer.name("Badges")
        listOfBadgeAdapter.toJson(writer, value.badges)
        writer.name("Content")
        nullableContentAdapter.toJson(writer, value.content)
        writer.name("Country")
        nullableSettingGlobalAdapter.toJson(writer, value.country)
        writer.name("Picture")
        nullableFileAdapter.toJson(writer, value.picture)
        writer.name("teamMemberRelatedContent")
        nullableTeamMemberRelatedContentAdapter.toJson(writer, value.teamMemberRelatedContent)
        writer.endObject()
    } }
}
