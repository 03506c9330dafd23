package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Reads and writes the embed's teamMember under the JSON key "TeamMember", which has a capital T.
 */
class UserContentReaction_UserContentReactionEmbedJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserContentReaction.UserContentReactionEmbed>() {
    private val options: JsonReader.Options = JsonReader.Options.of("TeamMember")
    private val teamMemberAdapter: JsonAdapter<TeamMember?> =
            moshi.adapter(TeamMember::class.java, emptySet(), "teamMember")
    override fun toString(): String = StringBuilder(66)
            .append("GeneratedJsonAdapter(").append("UserContentReaction.UserContentReactionEmbed")
            .append(')').toString()
    @Volatile
    private var constructorRef: Constructor<UserContentReaction.UserContentReactionEmbed>? =
            null

    override fun fromJson(reader: JsonReader): UserContentReaction.UserContentReactionEmbed {
        var teamMember: TeamMember? = null
        // All bits set means every constructor parameter starts on its default. Reading a key
        // clears that parameter's bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The result can be null, because the adapter is nullable and a JSON null is
                    // accepted.
                    teamMember = teamMemberAdapter.fromJson(reader)
                    // Bit 0 is cleared even when the value read is null, so an explicit null
                    // overrides the default teamMember.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // The lookup is cached after the first parse. The parameter types must match the synthetic
        // constructor exactly: TeamMember, then int mask, then marker.
        val localConstructor: Constructor<UserContentReaction.UserContentReactionEmbed> =
                this.constructorRef ?:
                UserContentReaction.UserContentReactionEmbed::class.java.getDeclaredConstructor(TeamMember::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(teamMember, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: UserContentReaction.UserContentReactionEmbed?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("TeamMember")
        teamMemberAdapter.toJson(writer, value_.teamMember)
        writer.endObject()
    }
}
