/*
 * Holds one quiz as exchanged through Moshi: flat fields plus an embed carrying company, picture,
 * questions and the user's progress. The company, picture and currentLevel properties read through
 * embed. When any of them is assigned, a missing QuizEmbed (or QuizStatus) is built first, so
 * every such assignment leaves embed non-null. questionsInCurrentLevel filters the embedded
 * questions by that level.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.BooleanFromInt
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
open class Quiz : APIEntity(), Serializable {
    var idQuiz: String = ""
    @FallbackEmptyString
    var type: String = ""
    var idCompany: String = ""
    var name: String = ""
    @FallbackEmptyString
    var instructions: String = ""
    @BooleanFromInt
    var isFinished: Boolean? = false
    @Json(name = "isAvailableToAllUsers")
    @BooleanFromInt
    var availableToAllUsers: Boolean? = false
    @FallbackEmptyString
    var lead: String = ""
    @FallbackEmptyString
    var idPicture: String = ""
    @FallbackZero
    var levels: Int = 0
    var correctAnswersToPassLevel: IntArray? =null
    var startDate: Date? = null
    var endDate: Date? = null
    @FallbackZero
    var status: Int = 0
    // Stored in the embedded user info; defaults to level 1
    var currentLevel: Int
    get(){
        return this.embed?.userInfo?.level?: 1
    }
    set(value){
        // Assigning a level to a Quiz with no embed creates both the QuizEmbed and its QuizStatus,
        // with only the level filled in.
        val embed = this.embed ?: QuizEmbed()
        val userInfo = embed.userInfo ?: QuizStatus()
        userInfo.level = value
        embed.userInfo = userInfo
        this.embed = embed
    }

    var company: Company?
        get() = this.embed?.company
        set(value){
            // Even assigning null creates an empty QuizEmbed when none exists.
            val embed = this.embed ?: QuizEmbed()
            embed.company = value
            this.embed = embed
        }
    var picture: File?
        get() = this.embed?.picture
        set(value){
            val embed = this.embed ?: QuizEmbed()
            embed.picture = value
            this.embed = embed
        }

    @JsonClass(generateAdapter = true)
    open class QuizEmbed : Serializable {
        var company: Company? = null
        var picture: File? = null
        @Json(name = "Questions")
        var questions: List<QuizQuestion>? = null
        @Json(name = "QuizUserInfo")
        var userInfo: QuizStatus? = null
    }

    @IgnoreJson
    @Json(name = "_embedded")
    open var embed: QuizEmbed? = null

    /**
     * Rebuilt on every read and empty when embed or its questions are null; questions with a null
     * level never match. Example: currentLevel 2 and question levels 1, 2, null, 2 give the two
     * level-2 questions, in list order.
     */
    val questionsInCurrentLevel: List<QuizQuestion>
        get() {
            val questions = mutableListOf<QuizQuestion>()
            this.embed?.questions?.forEach {
                if(it.level != null && it.level == this.currentLevel){
                    questions.add(it)
                }
            }
            return questions
        }
}
