/*
 * Shows the intro screen for one quiz level. newInstance stores the level and the number of
 * correct answers needed, and onCreateView reads them back. onViewCreated picks the headline and
 * icon for levels 1 to 3, styles the text and builds the rules sentence. The confirm button calls
 * onShowResults on the listener, so the host must set it first; while it is null a tap does
 * nothing.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.capgemini.edge.capgeminiengage.R
import kotlinx.android.synthetic.main.fragment_quiz_level_intro.*

class QuizLevelIntroFragment : BaseFragment() {

    companion object {
        val LEVEL_ARG_KEY = "LEVEL"
        val PASS_COUNT_ARG_KEY = "NUMBER_OF_CORRECT_ANSWER_TO_PASS_LEVEL"

        fun newInstance(level: Int, minPassCount: Int): QuizLevelIntroFragment {
            val instance = QuizLevelIntroFragment()
            val arguments = Bundle()
            arguments.putInt(LEVEL_ARG_KEY, level)
            arguments.putInt(PASS_COUNT_ARG_KEY, minPassCount)

            instance.arguments = arguments
            return instance
        }
    }

    // Set by the host, and only read when the confirm button is tapped.
    var listener: QuizActionListener? = null

    private var level: Int? = null
    private var passCount: Int = 0

    private fun applyRulesTextStyles() {
        UiUtils(context).apply {
            applyMediumFont(quizLevelRulesDescriptionTextView)
            applyBoldFont(headlineTextView)
            applyMediumFont(confirmButton)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_quiz_level_intro, container, false)

        arguments?.apply {
            // Values stored with putInt come back boxed from getSerializable, so these Int casts
            // match what newInstance stored.
            level = getSerializable(LEVEL_ARG_KEY) as Int
            passCount = getSerializable(PASS_COUNT_ARG_KEY) as Int
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyRulesTextStyles()

        // Any level other than 1, 2 or 3 keeps the layout's default headline and icon.
        when (level) {
            1 -> {
                headlineTextView.text = getString(R.string.first_level)
                levelIconImageView.setImageResource(R.drawable.ic_quiz_intro_first_level)
            }

            2 -> {
                headlineTextView.text = getString(R.string.second_level)
                levelIconImageView.setImageResource(R.drawable.ic_quiz_intro_second_level)
            }

            3 -> {
                headlineTextView.text = getString(R.string.third_level)
                levelIconImageView.setImageResource(R.drawable.ic_quiz_intro_third_level)
            }
        }

        confirmButton.setOnClickListener { listener?.onShowResults() }

        // Only a pass count of exactly 1 takes the singular noun.
        val question = if (passCount == 1) {
            " ${getString(R.string.question)}"
        } else {
            " ${getString(R.string.questions)}"
        }

        // passCount indexes LevelRules.names directly and must be a valid index there; for
        // example, 2 uses names[2] followed by the plural question word.
        val levelName = LevelRules.names[passCount].toString() + question
        quizLevelRulesDescriptionTextView.text = getString(R.string.quiz_level_rules_description, levelName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
