/*
 * Shows a fixed list of QuizLeaderboard items as quiz_leaderboard_list_item rows. Each
 * LeaderboardViewHolder gets the selection listener when it is created, and the leaderboard and
 * the row's context when it is bound. The list is kept as passed, and no method changes it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.QuizLeaderboard

/**
 * The quiz leaderboards of the quiz homepage, one button row each; a tap selects the quiz's board.
 */
internal class LeaderboardAdapter(private val leaderboards: List<QuizLeaderboard>,
                                  private val listener: SelectionListener) : RecyclerView.Adapter<LeaderboardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderboardViewHolder =
            LeaderboardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.quiz_leaderboard_list_item, parent, false), listener)

    override fun onBindViewHolder(holder: LeaderboardViewHolder, position: Int) {
        holder.bindLeaderboard(leaderboards[position], holder.itemView.context)
    }

    override fun getItemCount() = leaderboards.size
}
