/*
 * Shows quiz leaders in a RecyclerView, one inflated row per entry, and hands each holder its
 * leader and a context to draw with.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.QuizLeader

class QuizLeaderboardAdapter(private val leaders: List<QuizLeader>) : RecyclerView.Adapter<LeaderViewHolder>() {

    /**
     * Set in onCreateViewHolder; RecyclerView creates a holder before binding it, so the value is
     * ready when onBindViewHolder reads it.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(container: ViewGroup, index: Int): LeaderViewHolder {
        context = container.context
        return LeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.quiz_leaderboard_item, container, false))
    }

    override fun getItemCount() = leaders.size

    override fun onBindViewHolder(holder: LeaderViewHolder, position: Int) {
        val leader = leaders[position]
        holder.bind(leader, context)
    }

}
