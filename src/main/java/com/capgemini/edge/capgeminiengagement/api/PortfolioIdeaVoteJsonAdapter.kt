/*
 * Reads and writes a PortfolioIdeaVote as a JSON object with the keys idea_id and vote, using
 * Moshi's primitive int and boolean adapters. fromJson gathers each value in a nullable local,
 * then applies only the values it saw to a new instance. A missing key therefore keeps the class
 * default of 0 or false: for example, {"idea_id":7} yields id 7 and vote false.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PortfolioIdeaVoteJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioIdeaVote>() {
    private val options: JsonReader.Options = JsonReader.Options.of("idea_id", "vote")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "vote")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PortfolioIdeaVote").append(')')
    }

    override fun fromJson(reader: JsonReader): PortfolioIdeaVote {
        var idValue: Int? = null
        var voteValue: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is idea_id and index 1 is vote, following the order of options. A JSON null
            // for either key throws, and the error reports both the property name and the JSON
            // key.
            when (reader.selectName(options)) {
                0 -> idValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "idea_id",
                        reader)
                1 -> voteValue = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vote", "vote",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PortfolioIdeaVote().apply {
            this.id = idValue ?: this.id
            this.vote = voteValue ?: this.vote
        }
    }

    override fun toJson(writer: JsonWriter, value: PortfolioIdeaVote?) {
        if (value == null) {
            // Writing a null vote is refused, and wrapping this adapter with nullSafe() is the way
            // to emit null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idea_id")
        intAdapter.toJson(writer, value.id)
        writer.name("vote")
        booleanAdapter.toJson(writer, value.vote)
        writer.endObject()
    }
}
