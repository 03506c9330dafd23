/*
 * Holds the views of one list row and fills them. On creation it tints the arrow's background with
 * the user's primary color and applies a light font to the title and the secondary line. Each
 * later call to bind or bindWithName then sets the title and either shows or hides the secondary
 * line. bindWithName parses that line as HTML; bind sets it as plain text.
 */
package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import butterknife.R
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton

class ContentItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The title id comes from a different R class than the other views. Every id must exist in the
     * inflated row, or the non-null property fails when the holder is created.
     */
    val titleView: TextView = itemView.findViewById(R.id.title)
    private val additionalInfoView: TextView =
        itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.additionalInfo)
    val cardView: CardView = itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.card)
    private val bookmarkButtonWrapper: RelativeLayout =
        itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.bookmarkButtonWrapper)
    private val bookmarkButton: BookmarkButton =
        itemView.findViewById(com.capgemini.edge.capgeminiengage.R.id.bookmarkButton)
    private val arrowView: ImageButton = itemView.findViewById(ResourceIds.arrow)

    fun bind(entity: PortfolioCommonData, context: Context) {
        titleView.text = entity.title
        // A null, empty or whitespace-only label hides the line with GONE, so it takes no space.
        // The other branch sets VISIBLE again, because a recycled holder may have hidden it.
        if (!entity.additionalLabel.isNullOrBlank()) {
            additionalInfoView.text = entity.additionalLabel
            additionalInfoView.visibility = View.VISIBLE
        } else {
            additionalInfoView.visibility = View.GONE
        }
    }

    init {
        // The tint is applied once per holder, not on each bind. The color is read from UserInfo
        // when the holder is created, so a later color change only reaches new holders.
        arrowView.background.setColorFilter(UserInfo.getInstance().primaryColor.color, PorterDuff.Mode.SRC_IN)
        UiUtils(itemView.context).applyLightFont(titleView)
        UiUtils(itemView.context).applyLightFont(additionalInfoView)
    }

    /**
     * Like bind, a blank subsidiary hides the line, so a recycled holder does not show an older
     * label.
     */
    fun bindWithName(name: String, subsidiary: String?) {
        titleView.text = name
        if (!subsidiary.isNullOrBlank()) {
            additionalInfoView.text = UiUtils.fromHtml(subsidiary)
            additionalInfoView.visibility = View.VISIBLE
        } else {
            additionalInfoView.visibility = View.GONE
        }
    }


}
