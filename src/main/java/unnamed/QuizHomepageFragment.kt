/*
 * Shows a quiz homepage with a list of ongoing quizzes and a leaderboard list, both taken from the
 * arguments set by newInstance. onCreateView inflates the layout and reads the quizzes,
 * leaderboards and quiz name from the bundle. onViewCreated then styles the headers and the global
 * button and attaches the two adapters. User actions go back through the optional
 * QuizActionListener: clicking a quiz, pressing the global button or changing a leaderboard
 * selection calls it, and nothing happens while it is null.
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
import com.capgemini.edge.capgeminiengagement.api.Quiz
import com.capgemini.edge.capgeminiengagement.api.QuizLeaderboard
import java.io.Serializable

class QuizHomepageFragment : BaseFragment(), ClickListener<Quiz>, SelectionListener {

    /**
     * Must be set from the arguments in onCreateView before onViewCreated reads it. Without
     * arguments it stays uninitialized, and reading it throws; the same holds for leaderboards.
     */
    private lateinit var quizzes: List<Quiz>
    private lateinit var leaderboards: List<QuizLeaderboard>
    /**
     * May stay null; it is then passed as-is into the quiz_ongoing_header format.
     */
    private var quizName: String? = null
    private var listener: QuizActionListener? = null

    fun getListener(): QuizActionListener? {
        return listener
    }

    fun setListener(listener: QuizActionListener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uiUtils = UiUtils(context)
        val ongoingHeaderTextView = ResourceIds.onGoingHeaderTextView
        uiUtils.applyMediumFont(requireView().findViewById(ongoingHeaderTextView))
        val textOngoing: TextView = requireView().findViewById(ongoingHeaderTextView)
        textOngoing.text = getString(R.string.quiz_ongoing_header, quizName)

        var textView = requireView().findViewById<TextView>(ResourceIds.leaderboardHeaderTextView)
        uiUtils.applyMediumFont(textView)
        val globalFilter = ResourceIds.globalLeaderboardBtn
        val globalBtn: Button = requireView().findViewById(globalFilter)
        uiUtils.applyBoldFont(globalBtn)

        var recyclerView =
            requireView().findViewById<RecyclerView>(ResourceIds.onGoingGamesRecycleListView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val quizAdapter = QuizAdapter(quizzes, this)

        recyclerView.adapter = quizAdapter

        // The global button gets the leaderboard icon on its left side, with no other drawables.
        requireView().findViewById<Button>(globalFilter)
            .setCompoundDrawablesWithIntrinsicBounds(
                LayerIcons.leaderboardIcon(),
                null,
                null,
                null
            )
        // The global button requests the leaderboard with the fixed id global and the label
        // Global.
        requireView().findViewById<Button>(globalFilter).setOnClickListener {
            listener?.onTextEntered("global", "Global")
        }

        // The same variable is reused for the second list; its adapter gets this fragment as the
        // selection listener.
        recyclerView =
            requireView().findViewById<RecyclerView>(ResourceIds.leaderboardRecycleListView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val leaderboardAdapter = LeaderboardAdapter(leaderboards, this)
        recyclerView.adapter = leaderboardAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = R.layout.fragment_quiz_game_homepage
        val view: View? = inflater.inflate(layout, container, false)

        val arguments = this.arguments
        if (arguments != null) {
            // These unchecked casts rely on the bundle holding the lists that newInstance stored
            // under the same keys.
            quizzes = arguments.getSerializable(QUIZZES_KEY) as List<Quiz>
            leaderboards = arguments.getSerializable(LEADERBOARDS_KEY) as List<QuizLeaderboard>
            quizName = arguments.getString(QUIZ_NAME_KEY)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val QUIZZES_KEY = "QUIZZES"
        private const val LEADERBOARDS_KEY = "LEADERBOARDS"
        private const val QUIZ_NAME_KEY = "QUIZ_NAME"

        /**
         * These getters expose the private keys, so other code can read or build the same
         * arguments bundle.
         */
        fun getLeaderboardsKey(): String = LEADERBOARDS_KEY

        fun getQuizzesKey(): String = QUIZZES_KEY

        fun getQuizNameKey(): String = QUIZ_NAME_KEY

        fun newInstance(
            quizzes: List<Quiz>, leaderboards: List<QuizLeaderboard>, quizName: String?
        ): QuizHomepageFragment {
            val fragment = QuizHomepageFragment()
            val args = Bundle()
            // The lists are cast to Serializable, so the List implementations passed in must be
            // serializable, or the cast throws.
            args.putSerializable(QUIZZES_KEY, quizzes as Serializable?)
            args.putSerializable(LEADERBOARDS_KEY, leaderboards as Serializable?)
            args.putString(QUIZ_NAME_KEY, quizName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Only quizzes that are not finished are opened; a null isFinished also counts as not
     * finished here.
     */
    override fun onItemClick(t: Quiz) {
        if (t.isFinished != true)
            listener?.onQuizLoaded(t)
    }

    /**
     * A null name is sent as an empty string.
     */
    override fun onSelectionChanged(idQuiz: String, name: String?) {
        listener?.onTextEntered(idQuiz, name ?: "")
    }

}
