/*
 * Fills one RecyclerView row with a badge: the three views are looked up once per holder, and each
 * bind call reapplies the fonts, sets both texts and starts the icon load.
 */
package unnamed

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Badge

import de.hdodenhof.circleimageview.CircleImageView

class BadgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	private val title: TextView = itemView.findViewById(R.id.tv_award_title)
	private val description: TextView = itemView.findViewById(R.id.tv_award_description)
	private val icon: CircleImageView = itemView.findViewById(R.id.icon)

	fun bind(badge: Badge) {
		val uiUtils = UiUtils(itemView.context)
		uiUtils.applyBoldFont(title)
		uiUtils.applyRegularFont(description)

		// The description view shows the badge's full name and the title view shows its short
		// name.
		description.text = badge.name
		title.text = badge.shortName
		// The icon URL is the API connection's image base URL with the picture id appended, and
		// Glide loads it into the circular view.
		Glide.with(itemView.context).load(APIConnection.getInstance().imageURL + badge.idPicture).into(icon)
	}
}
