/*
 * Fills a team member card with the name, an optional role, a tag showing the years since joining
 * and an avatar loaded with Glide. A click on the card opens ActivityTeamMember with the member as
 * an extra. bind is the entry point. It returns early for rows whose role is not
 * CardType.TeamMember or that have no member, so a recycled view keeps its previous content in
 * that case. Fonts are applied once per holder in init, not on each bind.
 */
package unnamed

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityTeamMember
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView
import java.util.Date

/**
 * View holder for a team member.
 */
class TeamMemberAnniversaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val cardView = itemView.findViewById<ContentCardView>(R.id.card_person)
    private val avatarView = itemView.findViewById<ImageView>(R.id.team_member_avatar)
    private val nameView = itemView.findViewById<TextView>(R.id.team_member_name)
    private val roleView = itemView.findViewById<TextView>(R.id.team_member_role)
    private val tagView = itemView.findViewById<TextView>(R.id.team_member_tag)

    init {
        val uiUtils = UiUtils(itemView.context)
        uiUtils.applyMediumFont(nameView)
        uiUtils.applyMediumFont(roleView)
        uiUtils.applyMediumFont(tagView)
    }

    private fun bindName(custom: TeamMemberCustom) {
        nameView.text = custom.name
        nameView.setTextColor(itemView.context.getColor(R.color.colorPrimaryDark))
    }

    private fun bindClickListener(custom: TeamMemberCustom) {
        cardView.setOnClickListener {
            val intent = Intent(itemView.context, ActivityTeamMember::class.java)
            // The member travels under the PARAMETER_TEAMMEMBER key, which the receiving activity
            // must read.
            intent.putExtra("PARAMETER_TEAMMEMBER", custom)
            itemView.context.startActivity(intent)
        }
    }

    private fun bindRole(role: String?) {
        // A null role hides the view. VISIBLE is set again otherwise because the holder may be
        // reused from a row where the view was hidden.
        if (role == null) {
            roleView.visibility = View.GONE
            return
        }
        roleView.setTextColor(itemView.context.getColor(R.color.textColorGrey))
        roleView.visibility = View.VISIBLE
        roleView.text = role
    }

    private fun bindJoinDate(date: Date?) {

        if (date == null) {
            tagView.visibility = View.GONE
            return
        }
        tagView.visibility = View.VISIBLE

        // The tag background is tinted with the secondary color. For contrast, the text is white
        // when that color is dark and primary dark otherwise.
        tagView.background.setColorFilter(
            UserInfo.getInstance().secondaryColorHex,
            PorterDuff.Mode.SRC_IN
        )

        val textColor: Int = if (ColorUtils.isDarkColor(UserInfo.getInstance().secondaryColorHex)) {
            Color.WHITE
        } else {
            itemView.context.getColor(R.color.colorPrimaryDark)
        }

        tagView.setTextColor(textColor)

        // The year count picks the string: a count of 1 selects R.string.year, while 0 or 3 select
        // R.string.years, and the number is passed as the format argument.
        val yearsLong = DateHelper.yearsSince(date)

        val years = yearsLong.toString()

        tagView.text = itemView.context.getString(
            // TODO: plurals
            if (years == "1") R.string.year else R.string.years,
            years
        )
    }

    fun bind(anniversaryData: TeamMemberHolder) {
        if (anniversaryData.role != CardType.TeamMember || anniversaryData.member == null) {
            return
        }

        val custom = anniversaryData.member

        bindName(custom)
        bindRole(custom.role)
        bindJoinDate(custom.joinDate)
        bindClickListener(custom)

        // The avatar url is built from idPicture, and the placeholder shows until the image loads.
        Glide.with(itemView.context)
            .load(TeamMemberCustom.getFileURL(custom.idPicture))
            .centerCrop()
            .placeholder(LayerIcons.photoPlaceholderIcon())
            .into(avatarView)
    }
}
