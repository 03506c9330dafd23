/*
 * Binds one collateral asset item in a RecyclerView list: the title and description are converted
 * from HTML to plain text, the image is loaded with Glide, and a link view is shown only when the
 * asset has a link. The constructor binds the layout once and sets the fonts, and bind does the
 * per-item work each time the adapter reuses the holder. Only items of type SectionType.Asset with
 * a non-null asset update the views.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.apache.commons.lang3.StringUtils
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGTMCollateralAsset

class CollateralAssetViewHolder (v: View) : RecyclerView.ViewHolder(v) {
    private val binding: ViewAssetCollateralBinding

    init {
        this.binding = ViewAssetCollateralBinding.bind(v)

        val uiUtils = UiUtils(v.context)

        uiUtils.applyMediumFont(binding.title)
        uiUtils.applyRegularFont(binding.description)
        uiUtils.applyBoldFont(binding.link)
    }

    private fun loadImage(asset: PortfolioGTMCollateralAsset) {

        val options = LayerIcons.photoPlaceholderIcon()

        // Glide shows the placeholder icon in the image view until the picture at imgUrl has
        // loaded.
        Glide.with(itemView.context)
            .load(asset.imgUrl)
            .placeholder(options)
            .into(binding.image)
    }

    private fun bindLink(asset: PortfolioGTMCollateralAsset, gtmCollateralAssetData: CollateralItem) {
        val link = asset.link
        // A null or blank link hides the link view and removes its click handler.
        if (link == null || StringUtils.isBlank(link)) {
            binding.link.visibility = View.GONE
            binding.link.setOnClickListener(null)
            return
        }

        val linkElem = binding.link
        linkElem.visibility = View.VISIBLE
        linkElem.text = asset.linkText
        // The click passes the whole item, wrapped in PortfolioFileCoreData, to
        // PortfolioHelper.openFile, using the item view's context as the Activity.
        linkElem.setOnClickListener {
            PortfolioHelper.openFile(itemView.context as Activity, PortfolioFileCoreData(gtmCollateralAssetData))
        }
    }

    fun bind(gtmCollateralAssetData: CollateralItem) {

        val asset = gtmCollateralAssetData.asset

        if (gtmCollateralAssetData.type == SectionType.Asset && asset != null) {
            binding.title.text = UiUtils.fromHtml(asset.title).toString()
            binding.description.text = UiUtils.fromHtml(asset.description).toString()

            loadImage(asset)
            bindLink(asset, gtmCollateralAssetData)
        }
    }
}
