/*
 * Callback contract for a quiz screen: implementers get the loaded quiz, navigation steps,
 * selected answers, entered text and answer ratings.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.activities.content.ActivityQuiz
import com.capgemini.edge.capgeminiengagement.api.Quiz

interface QuizActionListener {

    fun onStartLevel()

    fun onNext()

    fun onFinish()

    fun onShowResults()

    fun onShowHomepage()

    fun onAnswerSelected(nextStep: ActivityQuiz.QuizNextStep?)

    fun onTextEntered(questionId: String, text: String)

    fun onQuizLoaded(quiz: Quiz)

    fun onAnswerRated(answerId: String, questionId: String, value: Float, isChecked: Boolean, position: Int)
}
