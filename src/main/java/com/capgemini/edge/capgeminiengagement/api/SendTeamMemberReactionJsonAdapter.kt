/*
 * Reads and writes SendTeamMemberReaction as a JSON object with the keys "idTeamMember" and
 * "reactionCode". Both keys go through one string adapter obtained with this adapter's own field
 * qualifier, so both are decoded the same way. fromJson copies only the keys present onto a new
 * instance, and toJson writes both keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class SendTeamMemberReactionJsonAdapter(moshi: Moshi) : JsonAdapter<SendTeamMemberReaction>() {

    /**
     * selectName returns 0 or 1 by position in this list, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idTeamMember", "reactionCode")

    @FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, Types.getFieldJsonQualifierAnnotations(SendTeamMemberReactionJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "idTeamMember")

    override fun toString(): String {
        // 44 is the exact length: 21 for the prefix, 22 for the class name and 1 for the
        // parenthesis.
        val sb = StringBuilder(44)
        sb.append("GeneratedJsonAdapter(").append("SendTeamMemberReaction").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): SendTeamMemberReaction {
        var idTeamMember: String? = null
        var reactionCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    idTeamMember = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idTeamMember", "idTeamMember", reader)
                }
                1 -> {
                    // A null here, whether from JSON null or from the qualified adapter, throws
                    // instead of storing null in a non-null property.
                    reactionCode = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reactionCode", "reactionCode", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = SendTeamMemberReaction()
        // Missing keys keep the empty-string defaults.
        result.idTeamMember = idTeamMember ?: result.idTeamMember
        result.reactionCode = reactionCode ?: result.reactionCode
        return result
    }

    override fun toJson(writer: JsonWriter, value: SendTeamMemberReaction?) {
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("idTeamMember")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value!!.idTeamMember)
        writer.name("reactionCode")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.reactionCode)
        writer.endObject()
    }
}
