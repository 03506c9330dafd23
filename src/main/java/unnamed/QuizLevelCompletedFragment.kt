/*
 * Shows the result screen after a quiz level. newInstance stores the level, correct-answer count,
 * points and pass flag as arguments, and onCreateView reads them back. onViewCreated then applies
 * fonts, fills the headline, icon and description for a pass or a fail, and wires the two buttons
 * to the listener. The fragment only reports taps, so the host must set the listener and handle
 * navigation.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R

class QuizLevelCompletedFragment : BaseFragment() {

    var listener: QuizActionListener? = null

    /**
     * These defaults stay in place when the fragment has no arguments.
     */
    private var level: Int? = 0
    private var correctAnswers: Int? = null
    private var points: Int? = null
    private var levelPass = false

    private fun showResult(result: Boolean) {

        // Uses the singular word only for exactly one correct answer, so 1 reads as "1 question"
        // and 0 or 5 as "0 questions" or "5 questions", with localized words.
        val questions = when {
            correctAnswers != 1 -> " ${getString(R.string.questions)}"
            else -> " ${getString(R.string.question)}"
        }
        val correctAnswersCount = "${correctAnswers}${questions}"

        if (result) {
            requireView().findViewById<TextView>(ResourceIds.headlineTextView).text =
                getString(R.string.level_completed, level)
            // Levels 1, 2 and 3 each get their own icon; any other level keeps the layout's
            // default image.
            when (level) {
                1 -> requireView().findViewById<ImageView>(ResourceIds.levelIconImageView)
                    .setImageResource(R.drawable.ic_quiz_result_first_level)
                2 -> requireView().findViewById<ImageView>(ResourceIds.levelIconImageView)
                    .setImageResource(R.drawable.ic_quiz_finish_second_level)
                3 -> requireView().findViewById<ImageView>(ResourceIds.levelIconImageView)
                    .setImageResource(R.drawable.ic_quiz_finished)
            }
            // level?.plus(1) supplies the number of the next level, so finishing level 2 names
            // level 3.
            requireView().findViewById<TextView>(ResourceIds.quizLevelCompletedDescriptionTextView).text =
                getString(R.string.level_completed_description, correctAnswersCount, points, level?.plus(1))
        } else {
            requireView().findViewById<TextView>(ResourceIds.headlineTextView).text =
                getString(R.string.level_failed)
            requireView().findViewById<ImageView>(ResourceIds.levelIconImageView)
                .setImageResource(R.drawable.ic_quiz_level_failed)

            // Only a failed level relabels the buttons, to try again and back to home; a passed
            // level keeps the layout's own labels.
            requireView().findViewById<Button>(ResourceIds.nextStageBtn).text =
                getString(R.string.try_again_question_mark)
            requireView().findViewById<Button>(ResourceIds.backToHomePageBtn).text =
                getString(R.string.back_to_home_page)

            requireView().findViewById<TextView>(ResourceIds.quizLevelCompletedDescriptionTextView).text =
                getString(R.string.level_failed_description, correctAnswersCount, points)
        }
    }

    private fun applyFonts() {
        // Called from onViewCreated, because requireView throws until onCreateView has returned a
        // view.
        val uiUtils = UiUtils(context)
        uiUtils.applyMediumFont(
            requireView().findViewById(ResourceIds.quizLevelCompletedDescriptionTextView)
        )
        uiUtils.applyBoldFont(
            requireView().findViewById(ResourceIds.headlineTextView)
        )
        uiUtils.applyMediumFont(
            requireView().findViewById(ResourceIds.nextStageBtn)
        )
        uiUtils.applyMediumFont(
            requireView().findViewById(ResourceIds.backToHomePageBtn)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_quiz_level_completed, container, false)
        arguments?.let {
            // Each value is read with getSerializable and cast to a non-null type, so every key
            // must have been put by newInstance, or the cast fails.
            level = it.getSerializable(LEVEL_KEY) as Int
            correctAnswers = it.getSerializable(CORRECT_ANSWERS_KEY) as Int
            points = it.getSerializable(POINTS_KEY) as Int
            levelPass = it.getSerializable(LEVEL_PASS_KEY) as Boolean
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyFonts()
        // Fonts are applied before the texts are filled. Both steps need the view that
        // onCreateView returned.
        showResult(levelPass)
        // The next-stage button starts the level (onStartLevel) and the home button shows the
        // homepage (onShowHomepage); with no listener set, both do nothing.
        requireView().findViewById<Button>(ResourceIds.nextStageBtn).setOnClickListener {
            listener?.onStartLevel()
        }
        requireView().findViewById<Button>(ResourceIds.backToHomePageBtn).setOnClickListener {
            listener?.onShowHomepage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Bundle keys shared by newInstance and onCreateView.
         */
        val LEVEL_KEY = "LEVEL"
        val CORRECT_ANSWERS_KEY = "CORRECT_ANSWERS"
        val POINTS_KEY = "POINTS"
        val LEVEL_PASS_KEY = "LEVEL_PASS"

        /**
         * Packs the four values into the arguments Bundle under the companion keys, so that
         * onCreateView can read them back.
         */
        fun newInstance(
            level: Int, correctAnswers: Int, points: Int, levelPass: Boolean
        ): QuizLevelCompletedFragment {
            val fragment = QuizLevelCompletedFragment()
            val argument = Bundle()
            argument.putSerializable(LEVEL_KEY, level)
            argument.putSerializable(CORRECT_ANSWERS_KEY, correctAnswers)
            argument.putSerializable(POINTS_KEY, points)
            argument.putSerializable(LEVEL_PASS_KEY, levelPass)
            fragment.arguments = argument
            return fragment
        }
    }
}
