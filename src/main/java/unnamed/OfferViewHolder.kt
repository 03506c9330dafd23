/*
 * RecyclerView holder for one offer row, filled from a SettingCompany. The init block looks up the
 * views once, tints the arrow and applies the light font to both text views. bind then sets the
 * title and, when the offer has a content id, shows and wires the bookmark button. hideBookmark
 * hides both the wrapper and the button.
 */
package unnamed

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import butterknife.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton

class OfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.title)
    val additionalInfo: TextView = itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.additionalInfo)
    val card: CardView = itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.card)
    private val bookmarkWrapper: RelativeLayout =
        itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.bookmarkButtonWrapper)
    private val bookmarkButton: BookmarkButton =
        itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.bookmarkButton)

    /**
     * bind only ever makes the bookmark wrapper visible and never hides it, so a blank idContent
     * leaves its visibility as it was; hiding is done by hideBookmark.
     */
    fun bind(offer: SettingCompany, context: ActivityBaseMenu) {
        title.text = offer.value
        if (!offer.idContent.isNullOrBlank()) {
            bookmarkWrapper.visibility = View.VISIBLE
            bookmarkButton.setAssociatedContent(
                offer.idContent,
                context,
                offer
            )
        }
    }

    fun hideBookmark() {
        bookmarkWrapper.visibility = View.GONE
        bookmarkButton.visibility = View.GONE
    }

    init {
        val arrow = itemView.findViewById<ImageButton>(com.capgemini.edge.capgeminiengage.R.id.arrow)
        // SRC_IN keeps the shape of the arrow's background drawable but paints all of it in the
        // user's primary colour.
        arrow.background.setColorFilter(
            UserInfo.getInstance().primaryColor.color,
            PorterDuff.Mode.SRC_IN
        )
        UiUtils(itemView.context).applyLightFont(title)
        UiUtils(itemView.context).applyLightFont(additionalInfo)
    }
}
