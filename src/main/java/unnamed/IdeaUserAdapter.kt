/*
 * Shows PortfolioIdeaUser rows in a RecyclerView, all inflated from one row layout. Each row shows
 * the user's email; rows whose role is exactly "owner" show an owner label and hide the close
 * button. Every other row's close button removes that user from the shared users list and tells
 * the view which position went. addUser appends at the end, and replaceUsers swaps the list's
 * contents in place.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaUser

class IdeaUserAdapter : RecyclerView.Adapter<IdeaUserAdapter.UserViewHolder>() {
    val users: MutableList<PortfolioIdeaUser> = mutableListOf()

    fun addUser(item: PortfolioIdeaUser) {
        users.add(item)
        // The new item sits at the last index, so with three users before the add it is announced
        // at position 3.
        notifyItemInserted(itemCount - 1)
    }

    fun removeUser(file: PortfolioIdeaUser) {
        val index = users.indexOf(file)
        // A user not in the list gives -1 from indexOf, and then neither the list nor the view
        // changes.
        if (index < 0) return
        users.remove(file)
        notifyItemRemoved(index)

    }

    fun replaceUsers(newData: List<PortfolioIdeaUser>) {
        users.clear()
        users.addAll(newData)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context).inflate(R.layout.list_row_idea_board_add_text, parent, false)
        return UserViewHolder(layoutInflater)
    }

    override fun getItemCount() = users.size

    inner class UserViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val nameText = itemView.findViewById<TextView>(R.id.name)
        private val ownerText = itemView.findViewById<TextView>(R.id.owner)
        private val closeButton = itemView.findViewById<ImageView>(R.id.close_btn)

        fun bind(item: PortfolioIdeaUser) {

                // A new UiUtils is made and both fonts are applied again on every bind, since
                // holders are reused across rows.
                UiUtils(itemView.context).let {
                    it.applyRegularFont(nameText)
                    it.applyLightFont(ownerText)
                }

                nameText.text = item.email

                if (item.role == "owner") {
                    closeButton.visibility = View.GONE
                    ownerText.visibility = View.VISIBLE
                }

                else {
                    closeButton.visibility = View.VISIBLE
                    ownerText.visibility = View.GONE
                    // The listener is set again on each non-owner bind, so a tap removes the item
                    // this holder currently shows.
                    closeButton.setOnClickListener {
                        removeUser(item)
                    }
                }
        }

    }
}
