/*
 * Converts QuizLeaderboardList to and from a JSON object with the keys "leaderboard" and "total".
 * fromJson walks the object's names and matches each against options by index. It reads the list
 * and the count through the two delegate adapters and skips unknown names. It then fills a new
 * instance, keeping that instance's own defaults for keys that were absent. toJson writes both
 * keys in that order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuizLeaderboardListJsonAdapter(moshi: Moshi) : JsonAdapter<QuizLeaderboardList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("leaderboard", "total")

    private val nullableListOfQuizLeaderAdapter: JsonAdapter<List<QuizLeader>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, QuizLeader::class.java), emptySet(), "leaderBoardList")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

    override fun toString(): String = "GeneratedJsonAdapter(QuizLeaderboardList)"

    override fun fromJson(reader: JsonReader): QuizLeaderboardList {
        var leaderBoardList: List<QuizLeader>? = null
        // Tells an explicit "leaderboard": null, which is stored, from an absent key, which keeps
        // the default.
        var leaderBoardListSet = false
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    leaderBoardList = nullableListOfQuizLeaderAdapter.fromJson(reader)
                    leaderBoardListSet = true
                }
                // A JSON null for total fails the read, while a missing key leaves total null
                // here.
                1 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QuizLeaderboardList().apply {
            this.leaderBoardList = if (leaderBoardListSet) leaderBoardList else this.leaderBoardList
            // For {"total": 7} the list keeps the instance's default and total becomes 7.
            this.total = total ?: this.total
        }
    }

    override fun toJson(writer: JsonWriter, value: QuizLeaderboardList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("leaderboard")
        nullableListOfQuizLeaderAdapter.toJson(writer, value.leaderBoardList)
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.endObject()
    }
}
