package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonClass
import unnamed.BooleanFromInt

@JsonClass(generateAdapter = true) class QuizStatus {
    /**
     * List of all the badge(s) that user has
     */
    var badges: List<Badge>? = null
    /**
     * Number of questions correctly answered by the user
     */
    @FallbackZero
    var correctanswers: Int = 0
    /**
     * The points associated with the level
     */
    @FallbackZero
    var pointslevel: Int = 0
    /**
     * The user points
     */
    @FallbackZero
    var pointstotal: Int = 0
    /**
     * The quiz complete status
     */
    @BooleanFromInt
    var status: Boolean = false
    /**
     * The unique user quiz id
     */
    var idUserQuiz = ""
    /**
     * The user id
     */
    var idUser = ""
    /**
     * The quiz id
     */
    var idQuiz = ""
    /**
     * Date user finished the quiz
     */
    @FallbackEmptyString
    var date = ""
    /**
     * Timestamp when user finished the quiz
     */
    @FallbackEmptyString
    var timestamp = ""
    /**
     * The quiz level
     */
    @FallbackZero(defaultValue = 1)
    var level = 1

    /**
     * Passing requires both a complete status and a level different from passLevel; for example
     * status true, level 2 and passLevel 2 gives false.
     */
    fun isPassed(passLevel: Int): Boolean = status && passLevel != level
}
