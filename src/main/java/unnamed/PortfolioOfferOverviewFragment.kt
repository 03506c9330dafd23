/*
 * Builds the overview screen for one portfolio offer from its fragment arguments. For each info
 * entry it adds a header with a type icon, an optional colored badge, an HTML content view and a
 * spacer. Below those it shows an optional champion list and a tags section, whose title can be
 * replaced by a company setting. When an HTML view needs storage access, the fragment requests the
 * permission using HTMLContentView.marker as the request code. It remembers that view in
 * contentView, so onRequestPermissionsResult can call openFile on it once access is granted.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom.CompanySettings
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.views.content.ContentFieldsList
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView
import com.capgemini.edge.capgeminiengagement.views.content.HeaderWithIcon
import java.io.Serializable

class PortfolioOfferOverviewFragment : Fragment() {
    private var champions: ArrayList<TeamMemberCustom>? = null
    private var infos: List<SettingCompany>? = null
    private lateinit var offer: SettingCompany
    private var contentView: HTMLContentView? = null
    private var cache: HashMap<*, *>? = null

    /**
     * Compares the type string with each CompanySettings offer-type name. A null or unmatched type
     * gets the generic overview icon.
     */
    private fun getIcon(type: String?): Int {
        return if (type == CompanySettings.PORTFOLIOOFFERTYPE_BUSINESSPAINPOINT.toString()) {
            R.drawable.ic_business_pain_point
        } else if (type == CompanySettings.PORTFOLIOOFFERTYPE_CAPGEMINIADVANTAGE.toString()) {
            R.drawable.ic_capgemini_advantage
        } else if (type == CompanySettings.PORTFOLIOOFFERTYPE_CLIENTBENEFITS.toString()) {
            R.drawable.ic_client_benefits
        } else if (type == CompanySettings.PORTFOLIOOFFERTYPE_CLIENTPROFILES.toString()) {
            R.drawable.ic_client_profiles
        } else if (type == CompanySettings.PORTFOLIOOFFERTYPE_SERVICESWESELL.toString()) {
            R.drawable.ic_services_we_sell
        } else if (type == CompanySettings.PORTFOLIOOFFERTYPE_TARGET.toString()) {
            R.drawable.ic_offer_target
        } else if (type == CompanySettings.PORTFOLIOOFFERTYPE_VISION.toString()) {
            R.drawable.ic_offer_vision
        } else {
            R.drawable.ic_offer_overview
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_port_offer_overview, container, false)
        // The arguments must hold "offer". offer is lateinit and is read when the tags list is
        // filled at the end of this method. "champion" and "infos" are optional.
        if (arguments != null) {
            if (requireArguments().containsKey("champion")) {
                // newInstance stores champions only when the list is non-empty, so a null value
                // here means there are none to show.
                champions =
                    requireArguments().getSerializable("champion") as ArrayList<TeamMemberCustom>?
            }
            offer = requireArguments().getSerializable("offer") as SettingCompany
            if (requireArguments().containsKey("infos")) {
                infos = requireArguments().getSerializable("infos") as List<SettingCompany>
            }
        }
        val ll_infos = root.findViewById<LinearLayout>(R.id.ll_infos)
        if (infos != null) {
            for (info in infos!!) {
                val headerWithIcon = HeaderWithIcon(context)
                // A null value gives an empty header.
                headerWithIcon.setText(if (info.value == null) "" else info.value)
                headerWithIcon.setIcon(getIcon(info.value2))
                ll_infos.addView(headerWithIcon)
                // A badge appears only when value3 is non-null and non-empty. It is white text on
                // a rounded background in the user's primary color, with 5 dp corners and padding.
                if (info.value3 != null && info.value3!!.length != 0) {
                    val valueShape = TextView(context)
                    valueShape.text = info.value3
                    valueShape.setTextColor(resources.getColor(android.R.color.white))
                    val padding = UiUtils.dpToPx(context, 5)
                    val shape = GradientDrawable()
                    shape.cornerRadius = UiUtils.dpToPx(context, 5).toFloat()
                    shape.setColor(UserInfo.getInstance().primaryColor.color)
                    valueShape.background = shape
                    UiUtils(context).applyLightFont(valueShape)
                    valueShape.setPadding(padding, padding, padding, padding)
                    ll_infos.addView(valueShape)
                }
                // contentView is overwritten each pass and again by the view that asks for the
                // storage permission.
                val htmlView = HTMLContentView(context)
                contentView = htmlView
                contentView?.setContentText(info.valueDescription)
                contentView?.setOnEventListener(object : HTMLContentView.OnEventListener {
                    override fun onStoragePermissionRequired() {
                        contentView = htmlView
                        // The request code reuses HTMLContentView.marker so
                        // onRequestPermissionsResult can match it.
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            HTMLContentView.marker
                        )
                    }
                })
                // Each info adds its views in this order: header, optional badge, HTML content and
                // spacer.
                ll_infos.addView(contentView)
                val spaceDivider = View(context)
                ll_infos.addView(spaceDivider)
                // layoutParams are non-null only after addView assigns the default LinearLayout
                // params. That is why the cast and resize come after the view is added.
                val params = spaceDivider.layoutParams as LinearLayout.LayoutParams
                params.height =
                    resources.getDimension(R.dimen.activity_vertical_margin).toInt()
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                spaceDivider.layoutParams = params
            }
        }
        // The champion header and list are made visible only when champions were passed in.
        if (champions != null) {
            val championHeaderWithIcon = root.findViewById<HeaderWithIcon>(R.id.champion_header)
            championHeaderWithIcon.setText(resources.getString(R.string.portfolio_offer_champion))
            championHeaderWithIcon.setIcon(R.drawable.ic_champion)
            championHeaderWithIcon.visibility = View.VISIBLE
            val championContainer = root.findViewById<RecyclerView>(R.id.champions)
            championContainer.visibility = View.VISIBLE
            championContainer.setHasFixedSize(true)
            championContainer.layoutManager = LinearLayoutManager(context)
            championContainer.addItemDecoration(SpacingDecoration())
            championContainer.adapter = TeamMemberAdapter(context, champions, 1)
        }
        // This default title is replaced by the PORTFOLIO_OFFERTAGSNAME company setting when that
        // setting exists and its value is non-empty.
        var tagsHeaderText = resources.getString(R.string.portfolio_offer_tags)
        val tagNameSetting =
            SettingCompanyCustom.getSettingCompanyByCode(CompanySettings.PORTFOLIO_OFFERTAGSNAME.toString())
        if (tagNameSetting != null) {
            if (!(tagNameSetting.value == null || (tagNameSetting.value.length == 0))) {
                tagsHeaderText = if (tagNameSetting.value == null) "" else tagNameSetting.value
            }
        }
        val tagsHeader = root.findViewById<HeaderWithIcon>(R.id.tags_header)
        tagsHeader.setText(tagsHeaderText)
        tagsHeader.setIcon(R.drawable.ic_tag)
        val tagsContainer = root.findViewById<ContentFieldsList>(R.id.tags_container)
        // This is the read that requires offer to have been set from the arguments.
        tagsContainer.content = offer.content
        return root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Other request codes are ignored. An empty result array, which happens when the request
        // is interrupted, or a denied permission shows an error message instead of opening the
        // file.
        when (requestCode) {
            HTMLContentView.marker -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the HTML view that last asked for the permission is told it was granted.
                    if (contentView != null) {
                        contentView!!.openFile()
                    }
                } else {
                    UiUtils(activity).showMessage(resources.getString(R.string.Error_PermissionsOpen))
                }
            }
        }
    }

    /**
     * Clears the cache map if one is set; it is called when the view is destroyed.
     */
    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    companion object {
        fun newInstance(
            infos: List<SettingCompany>,
            champions: ArrayList<TeamMemberCustom>,
            offer: SettingCompany
        ): PortfolioOfferOverviewFragment {
            val fragment = PortfolioOfferOverviewFragment()
            val bundle = Bundle()
            // An empty champion list is left out, so the fragment sees null and keeps the champion
            // section hidden.
            if (champions.size > 0) {
                bundle.putSerializable("champion", champions)
            }
            bundle.putSerializable("offer", offer)
            // This cast throws ClassCastException if the given List implementation is not
            // Serializable.
            bundle.putSerializable("infos", infos as Serializable)
            fragment.arguments = bundle
            return fragment
        }
    }
}
