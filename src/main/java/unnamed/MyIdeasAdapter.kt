/*
 * Shows PortfolioIdea rows in a RecyclerView through PortfolioIdeaViewHolder, each inflated from
 * one idea row layout. The list can be refilled or emptied, with each change redrawing every row.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdea

/**
 * The given list is held, not copied, so replaceIdeas and clearIdeas also change the caller's
 * list.
 */
class MyIdeasAdapter(private var ideas: MutableList<PortfolioIdea> = mutableListOf<PortfolioIdea>()) : RecyclerView.Adapter<PortfolioIdeaViewHolder>() {

    fun replaceIdeas(data: List<PortfolioIdea>) {
        ideas.clear()
        ideas.addAll(data)
        // Redraws everything, since the new data may differ in any position or length.
        notifyDataSetChanged()
    }

    fun clearIdeas() {
        ideas.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PortfolioIdeaViewHolder, position: Int) {
        holder.bind(ideas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortfolioIdeaViewHolder {
        val ideaLayout = LayoutInflater.from(parent.context).inflate(R.layout.list_row_idea_board_idea, parent, false)
        return PortfolioIdeaViewHolder(ideaLayout)
    }

    override fun getItemCount() = ideas.size
}
