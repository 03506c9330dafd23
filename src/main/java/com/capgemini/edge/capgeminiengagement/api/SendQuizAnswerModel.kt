/*
 * Holds one quiz answer and keeps its correctness in two linked forms: the nullable correct flag
 * and the string isCorrect, which correct's setter overwrites with "1" or "0". setData fills every
 * field in one call and formats the time with two decimals.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Locale

@JsonClass(generateAdapter = true)
class SendQuizAnswerModel: Serializable {

    @FallbackEmptyString
    var idQuizQuestion: String = ""
    @FallbackEmptyString
    var time: String = ""
    @FallbackEmptyString
    var answer: String = ""
    @FallbackZero(defaultValue = 1)
    var level: Int = 1
    @FallbackEmptyString
    var isCorrect: String = ""

    var correct : Boolean? = null
        set(value) {
            // Both null and false store "0"; isAnswerCorrect reads only the string, so it also
            // follows values assigned to isCorrect directly.
            if (value != null && value) {
                this.isCorrect = "1"
            } else {
                this.isCorrect = "0"
            }
            field = value
        }

    val isAnswerCorrect get() = isCorrect == "1"

    /**
     * Locale.US keeps the dot separator, e.g. 2.5f becomes "2.50".
     */
    private fun getTimeString(time: Float): String{
        return String.format(Locale.US, "%.2f", time)
    }

    fun setData(idQuizQuestion: String,
                time: Float,
                answer: String,
                isSelectedAnswerCorrect: Boolean,
                currentQuestionLevel: Int) {

        this.idQuizQuestion = idQuizQuestion
        this.time = getTimeString(time)
        this.answer = answer
        this.level = currentQuestionLevel
        this.correct = isSelectedAnswerCorrect
    }
}
