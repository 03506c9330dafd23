/*
 * Converts a TeamMemberEngagement to and from JSON. Reading matches six keys and decodes the
 * wrapper with a plain adapter. It decodes the engagement and team member with
 * `IgnoreJson`-qualified adapters and the three ids with one `FallbackEmptyString`-qualified
 * string adapter. It then fills a fresh object from the keys that appeared. Because the top-level
 * engagement and team member are stored inside the wrapper, those keys and `_embedded` feed the
 * same slots. Writing emits all six keys in a fixed order.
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

class TeamMemberEngagementJsonAdapter(moshi: Moshi) : JsonAdapter<TeamMemberEngagement>() {

    /**
     * This order fixes the indices 0 to 5 used in the `when` below, so reordering the list
     * requires renumbering the branches.
     */
    private val options = JsonReader.Options.of(
            "_embedded",
            "engagement",
            "idEngagement",
            "idTeamMember",
            "idTeamMemberEngagement",
            "teamMember"
                                               )

    private val nullableTeamMemberEngagementEmbedAdapter: JsonAdapter<TeamMemberEngagementEmbed?> =
            moshi.adapter(TeamMemberEngagementEmbed::class.java, emptySet(), "embed")

    /**
     * The qualifier annotations are read reflectively from this field by name, so the string
     * passed below has to match the field's name.
     */
    @field:IgnoreJson
    private val nullableEngagementAtIgnoreJsonAdapter: JsonAdapter<Engagement?> =
            moshi.adapter(Engagement::class.java,
                    Types.getFieldJsonQualifierAnnotations(TeamMemberEngagementJsonAdapter::class.java,
                            "nullableEngagementAtIgnoreJsonAdapter"), "engagement")

    /**
     * One instance serves all three id fields.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java,
                    Types.getFieldJsonQualifierAnnotations(TeamMemberEngagementJsonAdapter::class.java,
                            "stringAtFallbackEmptyStringAdapter"), "idEngagement")

    @field:IgnoreJson
    private val nullableTeamMemberAtIgnoreJsonAdapter: JsonAdapter<TeamMember?> =
            moshi.adapter(TeamMember::class.java,
                    Types.getFieldJsonQualifierAnnotations(TeamMemberEngagementJsonAdapter::class.java,
                            "nullableTeamMemberAtIgnoreJsonAdapter"), "teamMember")

    override fun toString(): String {
        return "GeneratedJsonAdapter(TeamMemberEngagement)"
    }

    override fun fromJson(reader: JsonReader): TeamMemberEngagement {
        var result: TeamMemberEngagement
        // The copy flags mark keys that were present, even as JSON null, so absent keys keep the
        // defaults of a new object.
        var copy0: Boolean = false
        var embed: TeamMemberEngagementEmbed? = null
        var copy1: Boolean = false
        var engagement: Engagement? = null
        var copy2: Boolean = false
        var idEngagement: String? = null
        var copy3: Boolean = false
        var idTeamMember: String? = null
        var copy4: Boolean = false
        var idTeamMemberEngagement: String? = null
        var copy5: Boolean = false
        var teamMember: TeamMember? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    embed = nullableTeamMemberEngagementEmbedAdapter.fromJson(reader)
                    copy0 = true
                }
                1 -> {
                    engagement = nullableEngagementAtIgnoreJsonAdapter.fromJson(reader)
                    copy1 = true
                }
                2 -> {
                    idEngagement = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    // An id that decodes to null is an error, since the target properties are
                    // non-null strings.
                    if (idEngagement == null) throw Util.unexpectedNull("idEngagement",
                                                                        "idEngagement",
                                                                        reader)
                    copy2 = true
                }
                3 -> {
                    idTeamMember = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idTeamMember == null) throw Util.unexpectedNull("idTeamMember",
                                                                        "idTeamMember",
                                                                        reader)
                    copy3 = true
                }
                4 -> {
                    idTeamMemberEngagement = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idTeamMemberEngagement == null) throw Util.unexpectedNull(
                            "idTeamMemberEngagement",
                            "idTeamMemberEngagement",
                            reader)
                    copy4 = true
                }
                5 -> {
                    teamMember = nullableTeamMemberAtIgnoreJsonAdapter.fromJson(reader)
                    copy5 = true
                }
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped whole, name and value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        result = TeamMemberEngagement()
        // The embed is set first because the next assignments write through it. Example: if
        // `_embedded` holds engagement A and the top-level `engagement` key decodes to B, the
        // wrapper ends up with B in place of A.
        result.embed = if (copy0) embed else result.embed
        // When the key was absent, this still calls the setter with the current value, which
        // creates an empty wrapper if none was read, so the result's embed is never null.
        result.engagement = if (copy1) engagement else result.engagement
        // The `!!` cannot fail here because the flag is set only after the null check.
        result.idEngagement = if (copy2) idEngagement!! else result.idEngagement
        result.idTeamMember = if (copy3) idTeamMember!! else result.idTeamMember
        result.idTeamMemberEngagement =
            if (copy4) idTeamMemberEngagement!! else result.idTeamMemberEngagement
        result.teamMember = if (copy5) teamMember else result.teamMember
        return result
    }

    override fun toJson(writer: JsonWriter, value: TeamMemberEngagement?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_embedded")
        // `engagement` and `teamMember` below are read through the same wrapper, so they repeat
        // the objects written under `_embedded`.
        nullableTeamMemberEngagementEmbedAdapter.toJson(writer, value.embed)

        writer.name("engagement")
        nullableEngagementAtIgnoreJsonAdapter.toJson(writer, value.engagement)

        writer.name("idEngagement")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idEngagement)

        writer.name("idTeamMember")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idTeamMember)

        writer.name("idTeamMemberEngagement")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idTeamMemberEngagement)

        writer.name("teamMember")
        nullableTeamMemberAtIgnoreJsonAdapter.toJson(writer, value.teamMember)

        writer.endObject()
    }
}
