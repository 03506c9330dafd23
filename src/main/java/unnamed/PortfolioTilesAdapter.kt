package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.NetworkImageView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.application.APIApplication

/**
 * The section tiles of the portfolio home: the section's icon (its custom icon, else the built-in
 * one of its code) over its title; a tap hands the section to the listener.
 */
class PortfolioTilesAdapter(private val context: Context,
                            private val sections: List<SettingCompany>,
                            private val listener: HomeTilesHost.HomeTilesListener?) : RecyclerView.Adapter<PortfolioTilesAdapter.TileViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        // Inflated with the adapter's context rather than the parent's.
        return TileViewHolder(LayoutInflater.from(context).inflate(R.layout.list_cell_home_tile, parent, false))
    }

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        holder.bind(sections[position])
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    inner class TileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: NetworkImageView = itemView.findViewById(R.id.home_tile)
        private val title: TextView = itemView.findViewById(R.id.home_tile_footer)

        fun bind(section: SettingCompany) {
            title.text = section.value
            UiUtils(context).applyMediumFont(title)
            val iconSetting = SettingCompanyCustom.getSectionCustomIcon(section)
            if (iconSetting != null) {
                // The custom icon is loaded by URL through the application's shared image loader.
                icon.setImageUrl(SettingCompanyCustom.getSectionIconURL(iconSetting), APIApplication.getInstanceFromContext(context).imageLoader)
            } else {
                // The network image view clears its image without a URL, so the icon is its background.
                icon.setImageUrl(null, APIApplication.getInstanceFromContext(context).imageLoader)
                // A section code that matches no Sections value, including a null code, falls back
                // to the folder info icon.
                val code = SettingCompanyCustom.Sections.values().firstOrNull { it.toString() == section.code }
                icon.background = code?.let { LayerIcons.sectionIcon(it.name) } ?: LayerIcons.folderInfoIcon()
            }
            // The listener is optional, so with none a tap does nothing. It is set on every bind,
            // so a recycled tile reports its current section.
            itemView.setOnClickListener { listener?.onCompanySelected(section) }
        }
    }
}
