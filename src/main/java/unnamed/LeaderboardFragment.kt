/*
 * Shows a quiz leaderboard built from a list and a count passed as fragment arguments. newInstance
 * packs both into a Bundle, and onViewCreated unpacks them into quizLeaders and userPosition
 * before calling showLeaders. showLeaders picks one of three layouts: an empty-state text, a
 * single list, or a top list plus a bottom list. Before any adapter is built, the current user's
 * entry is flagged so the adapters receive it already marked.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.QuizLeader
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import java.io.Serializable

class LeaderboardFragment : BaseFragment() {

    /**
     * Caps the rows in the single list and in the top list of the two-list layout; it is also
     * subtracted when computing the "players more" count.
     */
    private val maxVisibleCount = 10

    /**
     * Read from the TOTAL_PLAYERS_KEY argument, so it holds the count given to newInstance; it
     * stays 0 when there are no arguments.
     */
    private var userPosition = 0
    /**
     * Must be assigned before showLeaders runs, which onViewCreated does from the arguments;
     * reading it earlier throws.
     */
    lateinit var quizLeaders: List<QuizLeader>

    @SuppressLint("CheckResult")
    private fun showLeaders() {
        // An empty list only reveals the no-content text and returns, so neither list container
        // becomes visible.
        if (quizLeaders.isEmpty()) {
            UiUtils(requireContext()).applyMediumFont(requireView().findViewById<TextView>(ResourceIds.noContentTextView))
            requireView().findViewById<TextView>(ResourceIds.noContentTextView).visibility = View.VISIBLE
            return
        }

        // Exactly 10 entries still counts as a single list; 11 switches to the two-list layout.
        val isSingleList = quizLeaders.size <= maxVisibleCount

        // A linear search on the user id; the first match wins, and -1 means the current user is
        // not in the list.
        var userIndex = -1
        for ((index, quizLeader) in quizLeaders.withIndex()) {
            if (quizLeader.idUser == UserInfo.getInstance().user.idUser) {
                userIndex = index
                break
            }
        }

        // The flag is set on the list's own objects, so every adapter built below sees it.
        if (userIndex >= 0) quizLeaders[userIndex].isUser = true

        if (isSingleList) {
            requireView().findViewById<LinearLayout>(ResourceIds.singleListContainer).visibility = View.VISIBLE

            requireView().findViewById<RecyclerView>(ResourceIds.singleListRecycleView).layoutManager = LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(ResourceIds.singleListRecycleView).adapter = QuizLeaderboardAdapter(quizLeaders)

            // With userPosition 25 the text reads 25 - 10 = 15; with 10 or less the "more"
            // container is hidden instead.
            if (userPosition <= maxVisibleCount) {
                requireView().findViewById<LinearLayout>(ResourceIds.playersMoreContainer).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(ResourceIds.amountOfPlayersBelowUserTextView).text = getString(R.string.quiz_leaderboard_players_more, userPosition - maxVisibleCount)
            }
        } else {
            requireView().findViewById<LinearLayout>(ResourceIds.twoListContainer).visibility = View.VISIBLE

            requireView().findViewById<RecyclerView>(ResourceIds.twoListTopListRecycleView).layoutManager = LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(ResourceIds.twoListBottomListRecycleView).layoutManager = LinearLayoutManager(requireContext())

            // The top list always shows the first 10 entries.
            requireView().findViewById<RecyclerView>(ResourceIds.twoListTopListRecycleView).adapter = QuizLeaderboardAdapter(quizLeaders.take(maxVisibleCount))

            // This branch indexes quizLeaders with userIndex only when the current user was found
            // in the list. If they are not, userIndex stays -1 and the bottom list is shown.
            if (userIndex >= 0 && userPosition == quizLeaders[userIndex].positionIndex) {
                // When userPosition equals the user's positionIndex, the bottom list shows only
                // the last two entries and the "more" row is hidden.
                requireView().findViewById<RecyclerView>(ResourceIds.twoListBottomListRecycleView).adapter = QuizLeaderboardAdapter(quizLeaders.takeLast(2))
                requireView().findViewById<LinearLayout>(ResourceIds.playersMoreContainer).visibility = View.GONE
            } else {
                // The bottom list here holds every entry after the first 10, and the count is
                // userPosition minus 12; for example, 30 gives 18.
                requireView().findViewById<RecyclerView>(ResourceIds.twoListBottomListRecycleView).adapter = QuizLeaderboardAdapter(quizLeaders.subList(maxVisibleCount, quizLeaders.size))
                requireView().findViewById<TextView>(ResourceIds.amountOfPlayersBelowUserTextView).text = getString(R.string.quiz_leaderboard_players_more, userPosition - (maxVisibleCount + 2))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_leaderboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // Reads back the list that newInstance stored; the unchecked cast relies on that exact
            // type.
            quizLeaders = it.getSerializable(LEADERS_KEY) as List<QuizLeader>
            userPosition = it.getInt(TOTAL_PLAYERS_KEY)
        }

        showLeaders()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        val LEADERS_KEY = "LEADERS"
        val TOTAL_PLAYERS_KEY = "TOTAL_PLAYERS"

        /**
         * The list is cast to Serializable, so the List passed in must itself be serializable for
         * the cast to succeed. The count is boxed and read back with getInt.
         */
        fun newInstance(quizLeaders: List<QuizLeader>, totalPlayersCount: Int): LeaderboardFragment {
            val fragment = LeaderboardFragment()
            val arguments = Bundle()
            arguments.putSerializable(LEADERS_KEY, quizLeaders as Serializable)
            arguments.putSerializable(TOTAL_PLAYERS_KEY, totalPlayersCount as Serializable)
            fragment.arguments = arguments
            return fragment
        }


    }
}
