package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * One question of a quiz; correctAnswer is the hash of the right answer, checked by the question
 * screen.
 */
@JsonClass(generateAdapter = true)
open class QuizQuestion : APIEntity(), Serializable {
    /**
     * The wire key is the capitalised "Answers", unlike every other field.
     */
    @Json(name = "Answers")
    var answers: List<QuizQuestionAnswer>? = null
    var correctAnswer: String? = null
    var idQuiz: String? = null
    var idQuizQuestion: String? = null
    var level: Int? = null
    var order: Int? = null
    var question: String? = null

    @JsonClass(generateAdapter = true)
    open class QuizQuestionEmbed : Serializable {
        var quiz: Quiz? = null
    }

    @IgnoreJson
    @Json(name = "_embedded")
    var embed: QuizQuestionEmbed? = null

    /**
     * Reads null when there is no embed. Setting never removes the embed, even when the value is
     * null.
     */
    var quiz: Quiz?
        get() = this.embed?.quiz
        set(value) {
            // A missing embed is created so the quiz is kept.
            val embed = this.embed ?: QuizQuestionEmbed()
            embed.quiz = value
            this.embed = embed
        }
}
