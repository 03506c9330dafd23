/*
 * Adapter over a fixed list of idea users, given at construction and never replaced, so the row
 * count is simply the list's size. Each row's holder finds its three views once. bind then sets
 * the fonts, the texts and the avatar for the user at that position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaUser

/**
 * The contributors of an idea: avatar, name and role of each.
 */
class ContributorsAdapter(private val users: List<PortfolioIdeaUser>) : RecyclerView.Adapter<ContributorsAdapter.ContributorViewHolder>() {

    override fun getItemCount() = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContributorViewHolder =
            ContributorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_row_idea_contributor, parent, false))

    override fun onBindViewHolder(holder: ContributorViewHolder, position: Int) = holder.bind(users[position])

    inner class ContributorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatarView: ImageView = view.findViewById(R.id.avatar_image_view)
        private val nameView: TextView = view.findViewById(R.id.name)
        private val roleView: TextView = view.findViewById(R.id.subheader_text_view)

        // Fonts are applied on every bind rather than once per holder. Glide loads the avatar
        // circle-cropped and shows the man avatar icon until it arrives. Loading into the same
        // view replaces any earlier request, so a recycled row never shows the previous user's
        // avatar.
        fun bind(user: PortfolioIdeaUser) {
            UiUtils(itemView.context).apply {
                applyMediumFont(nameView)
                applyLightFont(roleView)
            }
            nameView.text = user.name
            roleView.text = user.role
            Glide.with(avatarView).load(user.avatar).apply(RequestOptions.circleCropTransform())
                    .placeholder(LayerIcons.avatarManIcon()).into(avatarView)
        }
    }
}
