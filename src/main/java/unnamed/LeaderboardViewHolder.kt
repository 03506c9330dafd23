package unnamed

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.QuizLeaderboard

internal class LeaderboardViewHolder(itemView: View,
        /**
         * Listener to handle click actions over a username.
         */
        private val onLeaderListClickListener: SelectionListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Binds the given [QuizLeaderboard] to the user interface of this ViewHolder.
     * @param quizLeaderboard the model
     * @param context the usable context
     */
    fun bindLeaderboard(quizLeaderboard: QuizLeaderboard, context: Context) {
        // The bold font is applied again on every bind, because recycled rows keep whatever was
        // set on them before.
        val font = UiUtils(context)
        font.applyBoldFont(itemView.findViewById<Button>(R.id.button))
        itemView.findViewById<Button>(R.id.button).setCompoundDrawablesWithIntrinsicBounds(LayerIcons.swappedLeaderboardIcon(), null, null, null)
        itemView.findViewById<Button>(R.id.button).text = context.getString(R.string.leaderboard_item_name, quizLeaderboard.name)
        // The click is bound to the whole row, not only the button, and passes the quiz id with
        // the display name.
        itemView.setOnClickListener { onLeaderListClickListener.onSelectionChanged(quizLeaderboard.idQuiz, quizLeaderboard.name) }
    }

}
