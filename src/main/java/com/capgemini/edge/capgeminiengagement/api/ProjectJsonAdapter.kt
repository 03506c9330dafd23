/*
 * Converts a Project to and from a JSON object with fourteen keys, matching names against a fixed
 * table when reading and writing every key back in that same order. fromJson gathers each value
 * into a local, then copies the ones seen onto a new Project, so keys missing from the input keep
 * that object's defaults. All ten string keys share one adapter qualified with
 * FallbackEmptyString. content, _embedded, teamMembers and teamMembersIds each have their own
 * IgnoreJson-qualified adapter, and all adapters are resolved from the Moshi instance once, at
 * construction.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProjectJsonAdapter(moshi: Moshi) : JsonAdapter<Project>() {
    /**
     * selectName returns the index of the matched name in this list, so the order here must match
     * the branch numbers in fromJson; inserting a name shifts every later branch. Names not in the
     * list come back as -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "capgeminiContact", "clientBusinessUnit",
        "clientContact", "content", "description", "_embedded", "idContent", "idProject",
        "idTeamMember", "mainBenefits", "milestones", "name", "teamMembers", "teamMembersIds")

    // Qualifier annotations are read back from these fields by name.
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        Types.getFieldJsonQualifierAnnotations(javaClass, "stringAtFallbackEmptyStringAdapter"),
        "capgeminiContact"
    )

    @field:IgnoreJson
    private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content> = moshi.adapter(
        Content::class.java,
        Types.getFieldJsonQualifierAnnotations(javaClass, "nullableContentAtIgnoreJsonAdapter"),
        "content"
    )

    /**
     * The last argument is only the name Moshi uses in error messages; here it is the property
     * name embed, while the JSON key is _embedded.
     */
    @field:IgnoreJson
    private val nullableProjectEmbedAtIgnoreJsonAdapter: JsonAdapter<Project.ProjectEmbed> = moshi.adapter(
        Project.ProjectEmbed::class.java,
        Types.getFieldJsonQualifierAnnotations(javaClass, "nullableProjectEmbedAtIgnoreJsonAdapter"),
        "embed"
    )

    @field:IgnoreJson
    private val nullableArrayListOfTeamMemberCustomAtIgnoreJsonAdapter: JsonAdapter<ArrayList<TeamMemberCustom>> =
        moshi.adapter(
            Types.newParameterizedType(
                ArrayList::class.java,
                TeamMemberCustom::class.java
            ),
            Types.getFieldJsonQualifierAnnotations(javaClass, "nullableArrayListOfTeamMemberCustomAtIgnoreJsonAdapter"),
            "teamMembers"
        )

    @field:IgnoreJson
    private val nullableListOfStringAtIgnoreJsonAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        Types.getFieldJsonQualifierAnnotations(javaClass, "nullableListOfStringAtIgnoreJsonAdapter"),
        "teamMembersIds"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(Project)"
    }

    /**
     * The loop only fills locals, and Project() is built after endObject, so input that throws
     * (such as a null for a string key) fails before any Project exists.
     */
    override fun fromJson(reader: JsonReader): Project {
        var value_capgeminiContact: String? = null
        var value_clientBusinessUnit: String? = null
        var value_clientContact: String? = null
        var value_content: Content? = null
        var value_description: String? = null
        var value_embedded: Project.ProjectEmbed? = null
        var value_idContent: String? = null
        var value_idProject: String? = null
        var value_idTeamMember: String? = null
        var value_mainBenefits: String? = null
        var value_milestones: String? = null
        var value_name: String? = null
        var value_teamMembers: ArrayList<TeamMemberCustom>? = null
        var value_teamMembersIds: List<String>? = null
        // These flags record that a key was read at all, because the adapters for these values can
        // return null; in the copy step a flag lets an explicit null replace the default.
        var isset_content = false
        var isset_embedded = false
        var isset_teamMembers = false
        var isset_teamMembersIds = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A string key, once present, must be non-null: if the qualified adapter
                    // returns null, Util.unexpectedNull builds a JsonDataException naming the key
                    // and the reader's path. A repeated key overwrites the earlier local, so the
                    // last occurrence wins.
                    value_capgeminiContact = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "capgeminiContact", "capgeminiContact", reader
                    )
                }
                1 -> {
                    value_clientBusinessUnit = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "clientBusinessUnit", "clientBusinessUnit", reader
                    )
                }
                2 -> {
                    value_clientContact = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "clientContact", "clientContact", reader
                    )
                }
                3 -> {
                    // There is no null check here, so "content": null stores null and still marks
                    // the key as seen, and result.content ends up null.
                    value_content = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                    isset_content = true
                }
                4 -> {
                    value_description = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description", "description", reader
                    )
                }
                5 -> {
                    value_embedded = nullableProjectEmbedAtIgnoreJsonAdapter.fromJson(reader)
                    isset_embedded = true
                }
                6 -> {
                    value_idContent = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "idContent", "idContent", reader
                    )
                }
                7 -> {
                    value_idProject = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "idProject", "idProject", reader
                    )
                }
                8 -> {
                    value_idTeamMember = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "idTeamMember",
                            "idTeamMember",
                            reader
                        )
                }
                9 -> {
                    value_mainBenefits = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "mainBenefits", "mainBenefits", reader
                    )
                }
                10 -> {
                    value_milestones = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "milestones", "milestones", reader
                    )
                }
                11 -> {
                    value_name = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name", "name", reader
                    )
                }
                12 -> {
                    value_teamMembers = nullableArrayListOfTeamMemberCustomAtIgnoreJsonAdapter.fromJson(reader)
                    isset_teamMembers = true
                }
                13 -> {
                    value_teamMembersIds = nullableListOfStringAtIgnoreJsonAdapter.fromJson(reader)
                    isset_teamMembersIds = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName above consumes the unmatched key, and skipValue then discards its
                    // whole value, nested objects and arrays included, so the next hasNext sees
                    // the following name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Project needs a no-argument constructor, and the values it sets are what every absent
        // key falls back to.
        val result = Project()
        // For the required strings, a null local can only mean the key was absent, because a
        // present null threw above, so ?: keeps Project's default. Example: input {"name":"A"}
        // sets name to A and leaves every other property at its default.
        result.capgeminiContact = value_capgeminiContact ?: result.capgeminiContact
        result.clientBusinessUnit = value_clientBusinessUnit ?: result.clientBusinessUnit
        result.clientContact = value_clientContact ?: result.clientContact
        // Here the flag, not the value, decides: with the key present, even a null value replaces
        // the default.
        result.content = if (isset_content) value_content else result.content
        result.description = value_description ?: result.description
        result.embed = if (isset_embedded) value_embedded else result.embed
        result.idContent = value_idContent ?: result.idContent
        result.idProject = value_idProject ?: result.idProject
        result.idTeamMember = value_idTeamMember ?: result.idTeamMember
        result.mainBenefits = value_mainBenefits ?: result.mainBenefits
        result.milestones = value_milestones ?: result.milestones
        result.name = value_name ?: result.name
        result.teamMembers = if (isset_teamMembers) value_teamMembers else result.teamMembers
        result.teamMembersIds = value_teamMembersIds ?: result.teamMembersIds
        return result
    }

    /**
     * Writes the keys in the options table's order and spelling, each through the same adapter
     * fromJson uses, so the output reads back under the same names.
     */
    override fun toJson(writer: JsonWriter, value: Project?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("capgeminiContact")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.capgeminiContact)
        writer.name("clientBusinessUnit")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.clientBusinessUnit)
        writer.name("clientContact")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.clientContact)
        writer.name("content")
        nullableContentAtIgnoreJsonAdapter.toJson(writer, value.content)
        writer.name("description")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.description)
        writer.name("_embedded")
        nullableProjectEmbedAtIgnoreJsonAdapter.toJson(writer, value.embed)
        writer.name("idContent")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idContent)
        writer.name("idProject")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idProject)
        writer.name("idTeamMember")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idTeamMember)
        writer.name("mainBenefits")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.mainBenefits)
        writer.name("milestones")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.milestones)
        writer.name("name")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
        writer.name("teamMembers")
        nullableArrayListOfTeamMemberCustomAtIgnoreJsonAdapter.toJson(writer, value.teamMembers)
        writer.name("teamMembersIds")
        nullableListOfStringAtIgnoreJsonAdapter.toJson(writer, value.teamMembersIds)
        writer.endObject()
    }
}
