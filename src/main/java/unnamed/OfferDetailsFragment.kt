/*
 * Builds a page of offer sections. newInstance stores six strings under private keys, and
 * onCreateView adds, in a fixed order, a header with an icon and an HTML view for each key whose
 * string is non-empty. An HTML view can ask for the storage write permission. The fragment makes
 * that request with HTMLContentView.marker as the code, and onRequestPermissionsResult either
 * opens the file in the view held in contentView or shows an error. Titles and icons come from two
 * key lookups, each with its own default.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView
import com.capgemini.edge.capgeminiengagement.views.content.HeaderWithIcon

class OfferDetailsFragment : Fragment()
{
    // ====================================================================
    // FIELDS
    // ====================================================================

    private var contentView: HTMLContentView? = null


    // ====================================================================
    // LIFECYCLE
    // ====================================================================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_port_offer_overview, container, false)

        val params = this.arguments
        val group = view.findViewById<LinearLayout>(R.id.ll_infos)

        // With no arguments, the inflated layout is returned with no sections added.
        if (params != null) {

            // The order of these calls sets the order the sections appear in. OFFER_VISION and
            // BUSINESS_PAIN_POINT have titles and icons but no call here, so they are never shown.
            addSection(group, params, OFFER_DETAILS)
            addSection(group, params, TARGET_AUDIENCE_MARKETS)
            addSection(group, params, CLIENT_BENEFITS)
            addSection(group, params, SERVICES_ASSETS)
            addSection(group, params, CLIENT_PROFILES)
            addSection(group, params, CAPGEMINI_ADVANTAGE)
        }

        return view
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        when (requestCode) {

            // Result of the content view's storage permission request
            HTMLContentView.marker -> {
                // Android delivers an empty grantResults array when the request is cancelled; that
                // case counts as a denial and shows the error message.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The content view that requested the permission is told about the
                    // grant.
                    contentView?.openFile()
                }
                else {
                    UiUtils(activity).showMessage(resources.getString(R.string.Error_PermissionsOpen))
                }
            }
        }
    }

    // ====================================================================
    // PRIVATE
    // ====================================================================

    private fun addSection(layout: LinearLayout, args: Bundle, key: String)
    {
        // Ensure there are the fields given
        if (args.containsKey(key) && !args.getString(key).isNullOrEmpty()) {

            // Header with icon
            val head = HeaderWithIcon(context)
            // Reached only for keys with non-empty text. For example, newInstance(null, "x", null,
            // null, null, null) yields a single section titled target_audience_markets with the
            // ic_offer_target icon.
            head.setText(getString(getSectionTitle(key)))
            head.setIcon(getSectionIcon(key))
            layout.addView(head)

            // Html content
            val sectionView = HTMLContentView(context)
            // contentView is overwritten for each section, so after onCreateView it holds the last
            // section added.
            contentView = sectionView
            contentView?.setContentText(args.getString(key))

            // Add listener for resource downloading
            contentView?.setOnEventListener(object : HTMLContentView.OnEventListener {

                // sectionView is captured per section, so the view that asks for permission, and
                // not just the last one built, is stored before the request; its openFile then
                // runs on a grant.
                override fun onStoragePermissionRequired() {
                    // The request code is HTMLContentView.marker, matched in
                    // onRequestPermissionsResult.
                    contentView = sectionView
                    // Fragment.requestPermissions sends the result to this fragment's
                    // onRequestPermissionsResult rather than only to the activity.
                    requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            HTMLContentView.marker
                    )
                }
            })

            layout.addView(contentView)
        }
    }

    /**
     * Per each offer field there is a customised icon
     */
    private fun getSectionIcon(key: String) = when (key) {
        // Keys without a case, including OFFER_DETAILS, fall back to the overview icon.
        TARGET_AUDIENCE_MARKETS -> R.drawable.ic_offer_target
        CLIENT_BENEFITS -> R.drawable.ic_client_benefits
        CAPGEMINI_ADVANTAGE -> R.drawable.ic_capgemini_advantage
        SERVICES_ASSETS -> R.drawable.ic_services_we_sell
        CLIENT_PROFILES -> R.drawable.ic_client_profiles
        OFFER_VISION -> R.drawable.ic_offer_vision
        BUSINESS_PAIN_POINT -> R.drawable.ic_business_pain_point
        else -> R.drawable.ic_offer_overview
    }

    /**
     * Finds the string identifier for the requested header
     */
    private fun getSectionTitle(key: String) = when (key) {
        // OFFER_DETAILS and any unknown key take the offer_details title.
        TARGET_AUDIENCE_MARKETS -> R.string.target_audience_markets
        CLIENT_BENEFITS -> R.string.client_benefits
        CAPGEMINI_ADVANTAGE -> R.string.capgemini_advantage
        SERVICES_ASSETS -> R.string.services_assets
        CLIENT_PROFILES -> R.string.client_profiles
        OFFER_VISION -> R.string.offer_vision
        BUSINESS_PAIN_POINT -> R.string.business_pain_point
        else -> R.string.offer_details
    }

    // ====================================================================
    // STATIC
    // ====================================================================

    companion object {

        private const val OFFER_DETAILS = "OFFER_DETAILS"
        private const val TARGET_AUDIENCE_MARKETS = "TARGET_AUDIENCE_MARKETS"
        private const val CLIENT_BENEFITS = "CLIENT_BENEFITS"
        private const val CAPGEMINI_ADVANTAGE = "CAPGEMINI_ADVANTAGE"
        private const val SERVICES_ASSETS = "SERVICES_ASSETS"
        private const val CLIENT_PROFILES = "CLIENT_PROFILES"
        private const val OFFER_VISION = "OFFER_VISION"
        private const val BUSINESS_PAIN_POINT = "BUSINESS_PAIN_POINT"

        /**
         * Null arguments are stored as null strings, which addSection treats like empty ones and
         * skips.
         */
        fun newInstance(offerDetails: String?, targetAudienceMarkets: String?, clientBenefits: String?,
                        servicesAssets: String?, clientProfiles: String?, capgeminiAdvantage: String?): OfferDetailsFragment {

            val fragment = OfferDetailsFragment()
            val args = Bundle()
            args.putString(OFFER_DETAILS, offerDetails)
            args.putString(TARGET_AUDIENCE_MARKETS, targetAudienceMarkets)
            args.putString(CLIENT_BENEFITS, clientBenefits)
            args.putString(SERVICES_ASSETS, servicesAssets)
            args.putString(CLIENT_PROFILES, clientProfiles)
            args.putString(CAPGEMINI_ADVANTAGE, capgeminiAdvantage)
            fragment.arguments = args
            return fragment
        }
    }
}
