/*
 * Shows a quiz's outcome: name, correct-answer count, points and any earned badges. newInstance
 * stores these in the arguments bundle, onCreateView reads them back into fields, and
 * onViewCreated fills the texts, wires the two buttons and sets up the badge list. Button taps go
 * to listener, which is set from outside; while it is null, taps do nothing.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Badge
import java.io.Serializable

class QuizResultFragment : BaseFragment() {

    var listener: QuizActionListener? = null

    /**
     * Filled from arguments in onCreateView, before onViewCreated reads them; they stay null if no
     * arguments were supplied.
     */
    private var correctAnswers: Int? = null
    private var points: Int? = null
    private var badges: ArrayList<Badge>? = null
    private var quizName: String? = null


    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // Inflated with no parent, so the root's layout params are not resolved against container.
        val view = inflater.inflate(R.layout.fragment_quiz_result, null, false) as View

        arguments?.let {
            correctAnswers = it.getSerializable(correctAnswersKey) as Int
            points = it.getSerializable(pointsKey) as Int
            badges = it.getSerializable(badgesKey) as ArrayList<Badge>
            quizName = it.getString(quizNameKey)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(ResourceIds.headlineTextView).text = quizName

        // The singular resource is used only for exactly one correct answer; 0 or 3 use the
        // plural, giving e.g. "3" followed by a space and the plural text.
        val questionsText = if (correctAnswers == 1) " " + getString(R.string.question) else " " + getString(R.string.questions)
        val correctAnswersText = correctAnswers.toString() + questionsText

        // The format string receives the count phrase and the points as its two arguments.
        view.findViewById<TextView>(ResourceIds.quizLevelCompletedDescriptionTextView).text = getString(R.string.quiz_completed_description, correctAnswersText, points)
        view.findViewById<Button>(ResourceIds.goToLeaderBoardBtn).setOnClickListener {
            listener?.onNext()
        }

        view.findViewById<Button>(ResourceIds.finishQuizBtn).setOnClickListener {
            listener?.onShowHomepage()
        }

        // The header and list appear only when badges were passed; an empty list still shows the
        // header with no rows.
        if (badges != null) {
            view.findViewById<TextView>(ResourceIds.badgeListHeadlineInfo).visibility = View.VISIBLE
            view.findViewById<RecyclerView>(ResourceIds.badgeRecycleView).layoutManager = LinearLayoutManager(
                    context)
            view.findViewById<RecyclerView>(ResourceIds.badgeRecycleView).adapter = BadgeAdapter(
                    badges ?: ArrayList())
        }

        applyTextStyles()
    }

    /**
     * Runs from onViewCreated, after the view exists, so requireView does not throw here.
     */
    private fun applyTextStyles() {
        val uiUtils = UiUtils(context)
        uiUtils.applyMediumFont(requireView().findViewById(ResourceIds.quizLevelCompletedDescriptionTextView));
        uiUtils.applyBoldFont(requireView().findViewById(ResourceIds.headlineTextView));
        uiUtils.applyMediumFont(requireView().findViewById(ResourceIds.badgeListHeadlineInfo));

        uiUtils.applyMediumFont(requireView().findViewById(ResourceIds.finishQuizBtn));

        uiUtils.applyMediumFont(requireView().findViewById(ResourceIds.goToLeaderBoardBtn));
    }


    companion object {

        /**
         * Bundle keys shared by newInstance and onCreateView; both sides must use the same key for
         * each value.
         */
        private val correctAnswersKey: String = "CORRECT_ANSWERS"
        private val pointsKey: String = "POINTS"
        private val badgesKey: String = "BADGES"
        private val quizNameKey: String = "QUIZ_NAME"

        /**
         * Badges must be Serializable at runtime (e.g. an ArrayList), since the cast throws
         * otherwise; the ints are stored boxed as Serializable and read back with getSerializable.
         */
        fun newInstance(correctAnswers: Int, points: Int, badges: List<Badge>,
                        quizName: String): QuizResultFragment {
            val fragment = QuizResultFragment()
            val bundle = Bundle()
            bundle.putSerializable(correctAnswersKey, correctAnswers)
            bundle.putSerializable(pointsKey, points)
            bundle.putSerializable(badgesKey, badges as Serializable)
            bundle.putString(quizNameKey, quizName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
