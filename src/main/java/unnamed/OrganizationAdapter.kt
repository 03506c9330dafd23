/*
 * Shows organization tiles, each with a title, a colored footer and an optional icon fetched
 * through the application's Volley ImageLoader. Tapping a tile emits its data on clickSubject,
 * which subscribers observe. The adapter keeps the very ArrayList passed to its constructor, and
 * replaceOrganizations refills that list in place. Each bind cancels the holder's previous image
 * request and resets the icon, so a recycled row shows nothing until its own image arrives.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.application.APIApplication

class OrganizationAdapter(context: Context, entities: ArrayList<PortfolioOrganizationDetailData>) : RecyclerView.Adapter<OrganizationAdapter.OrganizationViewHolder>() {
    /**
     * A PublishSubject, so subscribers receive only the clicks that happen after they subscribe.
     */
    val clickSubject: PublishSubject<PortfolioOrganizationDetailData>
    private var organizations = entities
    private var currentImage: ImageLoader.ImageContainer? = null

    val imageLoader: ImageLoader

    fun replaceOrganizations(portfolioOrganisationDataList: List<PortfolioOrganizationDetailData>) {
        // Clearing and refilling the constructor's list object also changes that list for the
        // caller. notifyDataSetChanged then rebinds every row.
        this.organizations.clear()
        this.organizations.addAll(portfolioOrganisationDataList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: OrganizationAdapter.OrganizationViewHolder, position: Int) {
        Logger.log("view bind: $position")
        val organizationDetailData = organizations[position]
        holder.bind(organizationDetailData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.view_organisation_detail_tile, parent,
                false)
        return OrganizationViewHolder(view)
    }

    override fun getItemCount(): Int {
        return organizations.size
    }

    init {
        this.clickSubject = PublishSubject.create()
        // The ImageLoader comes from the application singleton, so its cache is shared with the
        // rest of the app.
        this.imageLoader = APIApplication.getInstance().imageLoader
    }

    inner class OrganizationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View = view
        private val titleView: TextView
        val iconView: ImageView
        private val footerView: View
        private var imageRequest: ImageLoader.ImageContainer? = null

        init {
            this.titleView = rootView.findViewById(butterknife.R.id.title)
            this.iconView = rootView.findViewById(butterknife.R.id.icon)
            this.footerView = rootView.findViewById(R.id.home_tile_footer)

            UiUtils(rootView.context).applyRegularFont(titleView)

            // The icon stays hidden until a bitmap arrives. The footer starts in the user's
            // primary color until bind applies the tile's own color.
            iconView.visibility = View.GONE
            val primaryColor = UserInfo.getInstance().primaryColor
            footerView.setBackgroundColor(primaryColor.color)
        }

        fun bind(organizationDetailData: PortfolioOrganizationDetailData) {
            titleView.text = organizationDetailData.title
            rootView.setOnClickListener { clickSubject.onNext(organizationDetailData) }
            val hexColor = organizationDetailData.color
            // When color is null, the footer keeps its current background: either the primary
            // color or a color left from an earlier bind of this holder. Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (hexColor != null) {
                footerView.setBackgroundColor(Color.parseColor(hexColor))
            }
            // Cancelling stops a late response for the previous item from setting its bitmap on
            // this recycled view.
            imageRequest?.cancelRequest()
            imageRequest = null
            iconView.visibility = View.GONE
            iconView.setImageDrawable(null)
            if (organizationDetailData.icon != null) {
                imageRequest = imageLoader.get(organizationDetailData.icon,
                        object : ImageLoader.ImageListener {
                            override fun onResponse(response: ImageLoader.ImageContainer?, isImmediate: Boolean) {
                                // Volley's ImageLoader first calls onResponse immediately, with a
                                // null bitmap when the image is not cached, and calls again once
                                // it loads. The null check skips that first call.
                                if (response != null && response.bitmap != null) {
                                    iconView.visibility = View.VISIBLE
                                    iconView.setImageBitmap(response.bitmap)
                                }
                            }

                            override fun onErrorResponse(error: VolleyError?) {
                                // On failure the icon simply stays hidden.
                                Logger.logError("Error loading image image_var")
                            }
                        })
                this@OrganizationAdapter.currentImage = imageRequest
            }
        }
    }
}
