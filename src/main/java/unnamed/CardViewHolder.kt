/*
 * Holds the views of one card row in a RecyclerView. It looks up the title, card and icon views
 * once. At construction it tints the arrow button's background with the user's primary color and
 * passes the title to UiUtils.applyLightFont. After that, bind fills each new item into the same
 * views, and cardView exposes the card to callers.
 */
package unnamed

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import butterknife.R
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.bumptech.glide.request.RequestOptions

class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val card = itemView.findViewById<CardView>(com.capgemini.edge.capgeminiengage.R.id.card)
    private val iconView = itemView.findViewById<ImageView>(R.id.icon)

    init {
        val imgBack = itemView.findViewById<ImageButton>(ResourceIds.arrow)
        val rightImage = imgBack.background
        rightImage.setColorFilter(UserInfo.getInstance().primaryColor.color, PorterDuff.Mode.SRC_IN)

        UiUtils(itemView.context).applyLightFont(titleView)
    }

    fun bind(entity: PortfolioCommonData) {
        titleView.text = entity.title
        loadIcon(entity.additionalInfo)
    }

    private fun loadIcon(additionalInfo: String?) {
        // A null or empty value hides the icon with GONE, so it takes no layout space, and the
        // early return skips the image load.
        if (additionalInfo.isNullOrEmpty()) {
            iconView.visibility = View.GONE
            return
        }

        // Visibility is set back to VISIBLE because a recycled holder may have been hidden by an
        // earlier item.
        iconView.visibility = View.VISIBLE
        Glide.with(itemView.context)
                .load(additionalInfo)
                .apply(RequestOptions().centerCrop())
                .into(iconView)
    }

    val cardView: CardView
        get() = card
}
