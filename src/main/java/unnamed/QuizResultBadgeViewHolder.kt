/*
 * Fills one badge row. bind applies a medium font to the name view, sets it to the badge's name
 * and loads the badge picture into the icon view. The picture's URL is the API's image URL base
 * with the picture id appended.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Badge
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView

class QuizResultBadgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(badge: Badge, context: Context) {
        val uiUtils = UiUtils(context)
        uiUtils.applyMediumFont(itemView.findViewById<View>(ResourceIds.name) as TextView)
        val badgeName = (itemView.findViewById<View>(ResourceIds.name) as TextView).text
        (itemView.findViewById<View>(ResourceIds.name) as TextView).text = badge.name
        loadImage(badge.idPicture)
    }

    private fun loadImage(idPicture: String) {
        // The listener ignores both outcomes. Unlike the quiz card, a failed load here triggers no
        // placeholder.
        itemView.findViewById<ContentImageView>(ResourceIds.icon).setOnEventListener(
            NoOpImageListener()
        )

        itemView.findViewById<ContentImageView>(ResourceIds.icon).setImageURL(getImageUrl(idPicture))

    }

    fun getImageUrl (idPicture: String): String {
        return APIConnection.getInstance().imageURL + idPicture
    }
}
