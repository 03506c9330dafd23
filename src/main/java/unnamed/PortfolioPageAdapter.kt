/*
 * Shows portfolio pages as rows, each with a bold title, a description stripped of HTML, and an
 * image loaded by Glide with a placeholder. Each view holder looks up its three views once, in
 * init. bind then fills them for whichever page lands in that holder and wires the row click to
 * the listener only for pages that have a pageId.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPage

class PortfolioPageAdapter(
    private val pages: List<PortfolioPage>,
    private val onClickListener: ClickListener<PortfolioPage>
) :
    RecyclerView.Adapter<PortfolioPageAdapter.PortfolioPageViewHolder>() {
    /**
     * Holds one row's views so they are found once per inflated row, not on every bind.
     */
    class PortfolioPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameTextView: TextView
        private val additionalInfoTextView: TextView
        private val imageView: ImageView
        fun bind(page: PortfolioPage, onClickListener: ClickListener<PortfolioPage>) {
            // Fonts are reapplied on every bind, and a new UiUtils is built for each call.
            UiUtils(itemView.context).applyBoldFont(nameTextView)
            UiUtils(itemView.context).applyRegularFont(additionalInfoTextView)
            nameTextView.text = page.title
            // Only plain text is shown, so any HTML markup in the description is removed before
            // display.
            additionalInfoTextView.text = UiUtils.stripHtml(page.desc)

            // The placeholder shows until the image loads. Loading into a recycled ImageView
            // replaces the earlier page's request for that view.
            @Suppress("CheckResult")
            Glide.with(itemView.context)
                .load(page.imageUrl)
                .placeholder(LayerIcons.photoPlaceholderIcon())
                .into(imageView)
            // Pages without a pageId get no click listener, so any listener left on a
            // recycled view from an earlier page is cleared.
            if (page.pageId != null) {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onClickListener.onItemClick(page)
                    }
                })
            } else {
                itemView.setOnClickListener(null)
            }
        }

        init {
            nameTextView = itemView.findViewById(R.id.title)
            additionalInfoTextView = itemView.findViewById(R.id.additionalInfo)
            imageView = itemView.findViewById(R.id.image)
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortfolioPageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_row_page,
            parent,
            false
        )
        return PortfolioPageViewHolder(view)
    }

    /**
     * The same listener instance is passed to every row, and the clicked page is handed back to
     * it.
     */
    override fun onBindViewHolder(holder: PortfolioPageViewHolder, position: Int) {
        holder.bind(pages[position], onClickListener)
    }

    override fun getItemCount(): Int {
        return pages.size
    }
}
