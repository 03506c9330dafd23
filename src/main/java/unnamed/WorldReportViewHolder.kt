/*
 * Binds a report item into a card row. A tap on the card goes to the optional listener, and the
 * bookmark button is either set up or hidden. Then the image and the texts are filled in. The
 * image view gets a load listener, so a failed load shows a placeholder. Most views are looked up
 * by id on every bind; only the card and the bookmark button are kept as fields.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView

class WorldReportViewHolder(itemView: View, private val listener: ClickListener<Any>?) : RecyclerView.ViewHolder(itemView)
{

    val card: CardView = itemView.findViewById(R.id.card_world_report)
    private val bookmarkButton: BookmarkButton = itemView.findViewById(R.id.bookmarkButton)


    /**
     * Binds the image from the Report item to the image element
     */
    private fun bindImage(item: ReportItem)
    {
        // A failed load swaps in the photo placeholder; a successful load does nothing extra.
        itemView.findViewById<ContentImageView>(R.id.image_world_report).setOnEventListener(object : ContentImageView.ContentImageLoadListener
        {
            override fun onImageLoadFailed()
            {
                // A failed load swaps in the photo placeholder; a successful load does nothing
                // extra.
                itemView.findViewById<ContentImageView>(R.id.image_world_report).showPhotoPlaceholder()
            }

            override fun onImageLoaded()
            {
            }
        })

        // A URL built from imageUrl is set first. For a WorldReportItem that has an imageId, that
        // value is then set as well, replacing the first.
        if (item.imageUrl != null)
        {
            val url = getImageUrl(item.imageUrl!!)
            itemView.findViewById<ContentImageView>(R.id.image_world_report).setImageURL(url)
        }
        if (item is WorldReportItem)
        {
            val worldReport: WorldReportItem = item
            if (worldReport.imageId != null)
            {
                // The imageId is passed as it is, without the image base URL that imageUrl gets.
                itemView.findViewById<ContentImageView>(R.id.image_world_report).setImageURL(worldReport.imageId)
            }
        }

    }

    /**
     * Binds the text from the Report item to the textviews
     */
    private fun bindText(item: ReportItem)
    {
        val uiUtils = UiUtils(itemView.context)

        val title = itemView.findViewById<TextView>(R.id.world_report_title)
        uiUtils.applyBoldFont(title)
        title.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
        title.text =  item.title

        val text = itemView.findViewById<TextView>(R.id.world_report_content_text)
        text.setTextColor(ContextCompat.getColor(itemView.context, R.color.text))
        uiUtils.applyRegularFont(text)
        // HTML is stripped from the content text before display, while the title is shown as
        // given.
        text.text = UiUtils.stripHtml(item.contentText)
    }

    fun bind(item: ReportItem, context: ActivityBaseMenu)
    {
        // The tap handler is on the card view; with a null listener, a tap does nothing.
        itemView.findViewById<ContentCardView>(R.id.card_world_report).setOnClickListener { listener?.onItemClick(item) }

        // A non-empty associatedContentId sets up the bookmark, with the company setting looked up
        // by the item's id. A null or empty one hides the button instead.
        item.associatedContentId?.takeIf { it.isNotEmpty() }?.let {
            bookmarkButton.setAssociatedContent(it,context, SettingCompanyCustom.getSettingCompanyById(item.id))
        } ?: run {
            bookmarkButton.visibility = View.GONE
        }
        bindImage(item)
        bindText(item)
    }

    /**
     * Plain concatenation adds no separator: the image base URL followed by the id "abc" gives the
     * base URL with "abc" directly after it.
     */
    fun getImageUrl(idPicture: String): String
    {
        return APIConnection.getInstance().imageURL + idPicture
    }
    /**
     * Hides the bookmark button
     */
    fun hideBookmark(){
        // Sets the button to GONE, the same state bind uses when there is no associated content.
        bookmarkButton.visibility = View.GONE
    }
}
