/*
 * Converts a Project.ProjectEmbed to and from a JSON object with the keys TeamMembers,
 * TeamMembersIds and Content, each handled by an unqualified adapter fetched from Moshi at
 * construction. fromJson records which keys appeared as cleared bits of a mask. It then passes
 * that mask to ProjectEmbed's defaults-taking constructor, which is looked up by reflection and
 * cached in constructorRef, so absent keys get the Kotlin default values.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Project_ProjectEmbedJsonAdapter(moshi: Moshi) : JsonAdapter<Project.ProjectEmbed>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "TeamMembers", "TeamMembersIds", "Content")

    private val teamMembersAdapter: JsonAdapter<ArrayList<TeamMemberCustom>> = moshi.adapter(
        Types.newParameterizedType(
            ArrayList::class.java,
            TeamMemberCustom::class.java
        ), emptySet(), "teamMembers"
    )

    private val teamMembersIdsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "teamMembersIds"
    )

    private val contentAdapter: JsonAdapter<Content> = moshi.adapter(
        Content::class.java,
        emptySet(),
        "content"
    )

    @Volatile
    private var constructorRef: Constructor<Project.ProjectEmbed>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Project.ProjectEmbed)"
    }

    override fun fromJson(reader: JsonReader): Project.ProjectEmbed {
        var value_teamMembers: ArrayList<TeamMemberCustom>? = null
        var value_teamMembersIds: List<String>? = null
        var value_content: Content? = null
        // A cleared bit marks a parameter that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present null is stored and its bit is still cleared, so null is passed in
                    // place of the default.
                    value_teamMembers = teamMembersAdapter.fromJson(reader)
                    // Bit i matches constructor parameter i: 0xfffffffe clears bit 0 for
                    // teamMembers, 0xfffffffd clears bit 1 and 0xfffffffb clears bit 2. Example:
                    // with only Content present, mask0 is -1 and 0xfffffffb, leaving bits 0 and 1
                    // set, so both lists take their defaults.
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    value_teamMembersIds = teamMembersIdsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    value_content = contentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Synthetic defaults constructor; parameters whose mask bit is still set get their default value.
        val localConstructor: Constructor<Project.ProjectEmbed> = this.constructorRef
            ?: Project.ProjectEmbed::class.java.getDeclaredConstructor(
                ArrayList::class.java, List::class.java, Content::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The arguments follow the getDeclaredConstructor signature: the three values, the mask as
        // an int, then null for the marker; changing ProjectEmbed's parameters means changing both
        // lists.
        return localConstructor.newInstance(
            value_teamMembers, value_teamMembersIds,
            value_content, mask0, null)
    }

    /**
     * Keys are written with the same capitalized spelling the options table reads.
     */
    override fun toJson(writer: JsonWriter, value: Project.ProjectEmbed?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("TeamMembers")
        teamMembersAdapter.toJson(writer, value.teamMembers)
        writer.name("TeamMembersIds")
        teamMembersIdsAdapter.toJson(writer, value.teamMembersIds)
        writer.name("Content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }
}
