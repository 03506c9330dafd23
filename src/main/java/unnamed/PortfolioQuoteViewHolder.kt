/*
 * Holds the views of one quote row. It looks up the title, subtitle, quote and avatar views once,
 * applies fonts at construction and fills the views in bindItem each time the row is bound.
 */
package unnamed

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import android.view.View

class PortfolioQuoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView = itemView.findViewById<TextView>(R.id.title_text_view)
    private val subtitleView = itemView.findViewById<TextView>(R.id.subtitle_text_view)
    private val quoteView = itemView.findViewById<TextView>(R.id.quote_text_view)
    private val avatarView = itemView.findViewById<ImageView>(R.id.avatar_image_view)

    init {
        applyFonts()
    }

    private fun applyFonts() {

        val context = itemView.context
        val uiUtils = UiUtils(context)

        uiUtils.applyBoldFont(titleView)
        uiUtils.applyMediumFont(subtitleView)
    }

    fun bindItem(title: String, subtitle: String?, quote: String?, avatarImage: String?) {

        // title and details
        titleView.text = title
        // Title and subtitle take the user's primary color; the quote stays black.
        titleView.setTextColor(UserInfo.getInstance().primaryColorHex)

        subtitleView.text = subtitle
        subtitleView.setTextColor(UserInfo.getInstance().primaryColorHex)

        quoteView.text = quote
        quoteView.setTextColor(Color.BLACK)

        // image
        val context = itemView.context
        // The avatar URL is the API image base URL with avatarImage appended; the placeholder icon
        // shows until the bitmap loads into avatarView.
        with(Glide.with(context).asBitmap().load(APIConnection.getInstance().imageURL + avatarImage).placeholder(LayerIcons.photoPlaceholderIcon())) {
            into(avatarView)
        }
    }
}
