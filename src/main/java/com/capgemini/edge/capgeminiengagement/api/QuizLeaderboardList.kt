/*
 * Holds a list of QuizLeader read from the JSON key "leaderboard" and an integer total that
 * defaults to zero.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuizLeaderboardList {
    @Json(name = "leaderboard")
    var leaderBoardList: List<QuizLeader>? = null
    var total: Int = 0
}
