/*
 * Shows quiz-result badges in a RecyclerView, one row layout per badge. The holder's bind needs a
 * Context, which is taken from the parent view when holders are created and reused when binding.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Badge

class BadgeAdapter(private val badges: ArrayList<Badge>) : RecyclerView.Adapter<QuizResultBadgeViewHolder>() {

    /**
     * Set in onCreateViewHolder; RecyclerView creates a holder before binding it, so the non-null
     * assertion in onBindViewHolder finds it set.
     */
    private var context: Context? = null

    override fun onBindViewHolder(viewHolder: QuizResultBadgeViewHolder, position: Int) {
        val badge = badges[position]
        viewHolder.bind(badge, context!!)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): QuizResultBadgeViewHolder {
        context = viewGroup.context
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_row_badge_quiz_result, viewGroup, false)
        return QuizResultBadgeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return badges.size
    }
}
