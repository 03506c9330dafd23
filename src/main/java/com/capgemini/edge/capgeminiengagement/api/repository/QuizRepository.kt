/*
 * Fetches quizzes and leaderboards and submits quiz answers; each call is one RxJava Single built
 * from an ApiRequestHelper URL and decoded by APIEntityAdapterFactory. The quiz endpoints use
 * entityName, while the answer and leaderboard endpoints pass their own entity strings. None of
 * the methods sets a scheduler, so subscribers choose the threads for both the request and the
 * decoding.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Quiz
import com.capgemini.edge.capgeminiengagement.api.QuizLeaderboard
import com.capgemini.edge.capgeminiengagement.api.QuizLeaderboardList
import com.capgemini.edge.capgeminiengagement.api.QuizStatus
import com.capgemini.edge.capgeminiengagement.api.SendQuizAnswers
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper

class QuizRepository {

    companion object {
        /**
         * Entity segment used only for the single-quiz and quiz-list URLs.
         */
        const val entityName = "quiz"
    }
    /**
     * Reads the object under the "Quiz" key. If it decodes to null, the non-null cast throws and
     * the Single ends with an error instead of emitting.
     */
    fun getQuiz(idQuiz: String): Single<Quiz> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.getQuizUrl(entityName, idQuiz))
                .map { APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<Any>(it, Quiz::class.java ,"Quiz") as Quiz }
    }

    fun getQuizList(): Single<ArrayList<Quiz>> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.getQuizListUrl(entityName))
                .map {
                    val listType = Types.newParameterizedType(ArrayList::class.java, Quiz::class.java)
                    // A missing "Quiz" list becomes an empty ArrayList, so subscribers never
                    // receive null.
                    APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(it, listType, "Quiz") as ArrayList<Quiz>?
                            ?: ArrayList<Quiz>()
                }
    }

    fun sendQuiz(item: SendQuizAnswers): Single<QuizStatus> {
        // Answers are posted to the "userquiz" entity, and the reply is decoded as the resulting
        // QuizStatus.
        return APIRequestRx().postObjectSingle(ApiRequestHelper.getUserQuizUrl("userquiz"), item)
                .map { APIEntityAdapterFactory.getItemFromJsonObject(it, QuizStatus::class.java) }
    }

    fun getLeaderBoardList(): Single<ArrayList<QuizLeaderboard>> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.getQuizLeaderboardListUrl("quizleaderboard"))
                .map {
                    val listType = Types.newParameterizedType(ArrayList::class.java, QuizLeaderboard::class.java)
                    // Leaderboard entries are read from the "Quiz" key; a missing list becomes an
                    // empty ArrayList rather than null.
                    APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<Any>(it, listType, "Quiz") as ArrayList<QuizLeaderboard>?
                            ?: ArrayList<QuizLeaderboard>()
                }
    }

    fun getLeaderBoard(idLeaderBoard: String): Single<QuizLeaderboardList> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.getQuizLeaderboardUrl(entityName = "quizleaderboard",idLeaderBoard = idLeaderBoard))
                .map{
                    // The leaderboard detail is read as one embedded item, unlike the list call,
                    // which reads a list under "Quiz".
                    APIEntityAdapterFactory.getItemFromEmbeddedJsonObject(it, QuizLeaderboardList::class.java)
                }
    }
}
