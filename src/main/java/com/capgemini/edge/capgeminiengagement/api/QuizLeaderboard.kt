/*
 * Holds a quiz leaderboard's name, quiz id and optional total, with defaults "", "" and null, plus
 * a fixed entity name.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class QuizLeaderboard(var name: String = "", var idQuiz: String = "", var total: Int? = null): APIEntity(), Serializable {

    companion object {
        const val entityName = "quizleaderboard"
    }
}
