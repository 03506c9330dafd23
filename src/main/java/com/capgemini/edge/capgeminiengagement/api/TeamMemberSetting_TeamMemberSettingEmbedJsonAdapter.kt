/*
 * Converts TeamMemberSetting.TeamMemberSettingEmbed to and from a JSON object whose keys are
 * Setting and TeamMember, passing each value to a Moshi adapter for its type. fromJson reads both
 * keys in any order into locals. It copies a value onto a freshly constructed embed only when its
 * key was present, so absent keys keep the class defaults and explicit nulls overwrite them.
 * toJson writes both keys back under the same capitalized names.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class `TeamMemberSetting_TeamMemberSettingEmbedJsonAdapter`(moshi: Moshi) : JsonAdapter<TeamMemberSetting.TeamMemberSettingEmbed>() {
    /**
     * Names are matched exactly, so a lowercase setting key falls to the -1 branch and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Setting","TeamMember"
    )
    private  val nullableSettingCompanyAdapter: JsonAdapter<SettingCompany?> =
        moshi.adapter(SettingCompany::class.java, emptySet(), "setting")

    private  val nullableTeamMemberAdapter: JsonAdapter<TeamMember?> =
        moshi.adapter(TeamMember::class.java, emptySet(), "teamMember")

    /**
     * 62 is the exact length of the built string: 21 for the prefix, 40 for the qualified type
     * name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("TeamMemberSetting.TeamMemberSettingEmbed").append(')')
    }

    override fun fromJson(reader: JsonReader): TeamMemberSetting.TeamMemberSettingEmbed {
        reader.beginObject()
        var setting_set = false
        var setting:  SettingCompany? = null
        var teamMember_set = false
        var teamMember:  TeamMember? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0  -> {/* setting */
                    setting = nullableSettingCompanyAdapter.fromJson(reader)
                    setting_set = true
                }
                1  -> {/* teamMember */
                    teamMember = nullableTeamMemberAdapter.fromJson(reader)
                    teamMember_set = true
                }
                 -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TeamMemberSetting.TeamMemberSettingEmbed().apply {
            this.setting = if (setting_set) setting else this.setting
            this.teamMember = if (teamMember_set) teamMember else this.teamMember
        }
    }

    override fun toJson(writer: JsonWriter, value: TeamMemberSetting.TeamMemberSettingEmbed?) {
        // Throws on null input; wrap with nullSafe() to accept null.
        if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.") } else {
        writer.beginObject()
        writer.name("Setting")
        nullableSettingCompanyAdapter.toJson(writer, value.setting)
        writer.name("TeamMember")
        nullableTeamMemberAdapter.toJson(writer, value.teamMember)
        writer.endObject()
    } }
}
