/*
 * Converts TeamMemberRelatedContent to and from a JSON object with seven keys. fromJson collects
 * each recognized key into a local and uses flags to record which nullable keys were actually
 * present. It then builds a default TeamMemberRelatedContent and overwrites only what the JSON
 * supplied, so absent keys keep the class defaults. engagements and skills share one list adapter
 * and reject an explicit null, while the other keys accept null. toJson writes all seven keys in a
 * fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.ArrayList

class TeamMemberRelatedContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TeamMemberRelatedContent>() {
    /**
     * The order of names fixes the selectName indices used in fromJson: clients 0, engagements 1,
     * idTeamMember 2, projects 3, settings 4, skills 5, teamMemberSettings 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clients", "engagements",
            "idTeamMember", "projects", "settings", "skills", "teamMemberSettings")

    /**
     * Same list type as the adapter below; fromJson stores a null result from this one as a valid
     * value.
     */
    private val nullableArrayListOfStringAdapter: JsonAdapter<ArrayList<String>?> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, String::class.java), emptySet(),
        """clients""")

    /**
     * Shared by engagements and skills; fromJson turns a null result from it into an exception
     * rather than storing it.
     */
    private val arrayListOfStringAdapter: JsonAdapter<ArrayList<String>> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, String::class.java), emptySet(),
        """engagements""")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            """idTeamMember""")

    private val nullableArrayListOfProjectAdapter: JsonAdapter<ArrayList<Project>?> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Project::class.java), emptySet(),
        """projects""")

    private val nullableArrayListOfSettingCompanyAdapter: JsonAdapter<ArrayList<SettingCompany>?> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, SettingCompany::class.java), emptySet(),
        """settings""")

    private val nullableArrayListOfTeamMemberSettingAdapter: JsonAdapter<ArrayList<TeamMemberSetting>?> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, TeamMemberSetting::class.java), emptySet(),
        """teamMemberSettings""")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("TeamMemberRelatedContent").append(')')
    }

    override fun fromJson(reader: JsonReader): TeamMemberRelatedContent {
        var clients: ArrayList<String>? = null
        var idTeamMember: String? = null
        var projects: ArrayList<Project>? = null
        var settings: ArrayList<SettingCompany>? = null
        var skills: ArrayList<String>? = null
        var teamMemberSettings: ArrayList<TeamMemberSetting>? = null
        var engagements: ArrayList<String>? = null
        reader.beginObject()
        // These flags tell a key sent as JSON null apart from a key that was absent, so an
        // explicit null can replace a default while absence keeps it.
        var clients1Set: Boolean = false
        var projects1Set: Boolean = false
        var settings1Set: Boolean = false
        var teamMemberSetting1Set: Boolean = false
        var idTeamMember1Set: Boolean = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    clients = nullableArrayListOfStringAdapter.fromJson(reader)
                    clients1Set = true
                }
                // An explicit null for engagements throws here, whereas the nullable keys simply
                // store null.
                1 -> engagements = arrayListOfStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("engagements", "engagements", reader)
                2 ->
                    {
                        idTeamMember = nullableStringAdapter.fromJson(reader)
                        idTeamMember1Set = true
                    }
                3 -> {
                    projects = nullableArrayListOfProjectAdapter.fromJson(reader)
                    projects1Set = true
                }
                4 -> {
                    settings = nullableArrayListOfSettingCompanyAdapter.fromJson(reader)
                    settings1Set = true
                }
                5 -> skills = arrayListOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skills",
                        "skills", reader)
                6 ->
                    {
                        teamMemberSettings = nullableArrayListOfTeamMemberSettingAdapter.fromJson(reader)
                        teamMemberSetting1Set = true
                    }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Built with its defaults first, so every key missing from the JSON keeps its default
        // value.
        val result = TeamMemberRelatedContent()
        // Example: {"clients": null} sets clients1Set and stores null, while {} leaves the flag
        // false and keeps result.clients unchanged.
        result.clients = if (clients1Set) clients else result.clients
        // No flag is needed here: a non-null local means the key was read, because a null input
        // would already have thrown.
        result.engagements = engagements ?: result.engagements
        result.idTeamMember = if (idTeamMember1Set) idTeamMember else result.idTeamMember
        result.projects = if (projects1Set) projects else result.projects
        result.settings = if (settings1Set) settings else result.settings
        result.skills = skills ?: result.skills
        // teamMemberSetting1Set is the flag set when teamMemberSettings was read.
        result.teamMemberSettings = if (teamMemberSetting1Set) teamMemberSettings else result.teamMemberSettings
        return result
    }

    override fun toJson(writer: JsonWriter, value: TeamMemberRelatedContent?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null; whether the null actually appears in
        // the output depends on the writer's serializeNulls setting.
        writer.name("clients")
        nullableArrayListOfStringAdapter.toJson(writer, value.clients)
        writer.name("engagements")
        arrayListOfStringAdapter.toJson(writer, value.engagements)
        writer.name("idTeamMember")
        nullableStringAdapter.toJson(writer, value.idTeamMember)
        writer.name("projects")
        nullableArrayListOfProjectAdapter.toJson(writer, value.projects)
        writer.name("settings")
        nullableArrayListOfSettingCompanyAdapter.toJson(writer, value.settings)
        writer.name("skills")
        arrayListOfStringAdapter.toJson(writer, value.skills)
        writer.name("teamMemberSettings")
        nullableArrayListOfTeamMemberSettingAdapter.toJson(writer, value.teamMemberSettings)
        writer.endObject()
    }
}
