/*
 * Lists the company settings handed to newInstance. Each setting becomes a header showing its
 * value, with an icon chosen by matching value2 against the string form of the offer-type
 * constants, followed by an HTML view of its valueDescription. The settings travel in the
 * arguments as a serialized ArrayList under "infos", and onCreateView rebuilds every view from
 * them each time.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom.CompanySettings
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView
import com.capgemini.edge.capgeminiengagement.views.content.HeaderWithIcon
import java.io.Serializable

/**
 * The details tab of an offer from the company's settings: each info setting as a header (its
 * value, with the icon of its type in value2) over its HTML text (valueDescription).
 */
class PortOfferOverviewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_port_offer_overview, container, false)
        val infosLayout = root.findViewById<LinearLayout>(R.id.ll_infos)
        @Suppress("UNCHECKED_CAST")
        val infos = arguments?.getSerializable("infos") as? List<SettingCompany> ?: emptyList()
        for (info in infos) {
            val header = HeaderWithIcon(context)
            header.setText(info.value)
            // value2 is compared as text with each constant's toString; any other value, null
            // included, falls through to the general overview icon.
            header.setIcon(when (info.value2) {
                CompanySettings.PORTFOLIOOFFERTYPE_TARGET.toString() -> R.drawable.ic_offer_target
                CompanySettings.PORTFOLIOOFFERTYPE_CLIENTBENEFITS.toString() -> R.drawable.ic_client_benefits
                CompanySettings.PORTFOLIOOFFERTYPE_SERVICESWESELL.toString() -> R.drawable.ic_services_we_sell
                CompanySettings.PORTFOLIOOFFERTYPE_CLIENTPROFILES.toString() -> R.drawable.ic_client_profiles
                CompanySettings.PORTFOLIOOFFERTYPE_CAPGEMINIADVANTAGE.toString() -> R.drawable.ic_capgemini_advantage
                else -> R.drawable.ic_offer_overview
            })
            infosLayout.addView(header)
            val content = HTMLContentView(context)
            content.setContentText(info.valueDescription)
            infosLayout.addView(content)
        }
        return root
    }

    companion object {
        fun newInstance(settings: List<SettingCompany>): Fragment {
            val fragment = PortOfferOverviewFragment()
            // Copied into an ArrayList because the List interface is not Serializable; its
            // elements must be Serializable as well when the arguments bundle is written out.
            fragment.arguments = Bundle().apply { putSerializable("infos", ArrayList(settings) as Serializable) }
            return fragment
        }
    }
}
