/*
 * Request body pairing a quiz id with its list of answers; entityName is a constant kept with the
 * class.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SendQuizAnswers : APIEntity() {

    companion object {
        const val entityName = "userquiz"
    }

    var answers: List<SendQuizAnswerModel>? = null
    @FallbackEmptyString
    var idQuiz: String = ""

}
