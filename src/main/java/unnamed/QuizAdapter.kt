/*
 * Binds a fixed list of quizzes to RecyclerView rows, one row per quiz, and gives each holder the
 * shared click listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Quiz

class QuizAdapter(private val quizzes: List<Quiz>, private val clickListener: ClickListener<Quiz>): RecyclerView.Adapter<QuizViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder; binding depends on that, since RecyclerView
     * creates a holder before it binds it.
     */
    private var context: Context? = null

    override fun onBindViewHolder(holder: QuizViewHolder, position: Int) {
        val quiz = quizzes[position]
        holder.bind(quiz, context!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.quiz_on_going_item, parent, false)
        return QuizViewHolder(view, clickListener);
    }

    override fun getItemCount() = quizzes.size

}
