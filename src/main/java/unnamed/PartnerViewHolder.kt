/*
 * Holds one partner row, showing its title in the regular font and its logo loaded as a bitmap
 * from a URL.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.R
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R as AppR

class PartnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val view: View = view

    /**
     * The title id comes from the ButterKnife library's resources and the logo id from the app's
     * own resources.
     */
    private val titleView: TextView = view.findViewById(R.id.title)
    private val logoView: ImageView = view.findViewById(AppR.id.logo)

    init {
        val uiUtils = UiUtils(view.context)
        uiUtils.applyRegularFont(titleView)
    }

    fun bind(title: String?, logoUrl: String?) {
        titleView.text = title

        Glide.with(view.context)
                .asBitmap()
                .load(logoUrl)
                .into(logoView)

    }
}
