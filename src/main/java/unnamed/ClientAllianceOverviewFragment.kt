/*
 * Shows one client's details. newInstance stores a serializable Client in the arguments under a
 * private key, and onCreateView inflates the layout. onViewCreated then calls bindClient, which
 * loads a logo, fills the HTML overview, and reveals the awards and partnership sections only when
 * their text is non-empty.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Client
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView

class ClientAllianceOverviewFragment : Fragment() {

    private fun bindClient() {

        // Without the client argument nothing is bound, so the inflated layout keeps its default
        // content and visibility.
        if (arguments != null && requireArguments().containsKey(PARAMETER_CLIENT_ALLIANCE)) {

            val client: Client = requireArguments().getSerializable(PARAMETER_CLIENT_ALLIANCE) as Client

            with (requireView()) {

                // The logo view is hidden when its image fails to load and shown once it loads, so
                // a missing logo takes no space.
                findViewById<ContentImageView>(R.id.image_logo).setOnEventListener(object : ContentImageView.ContentImageLoadListener{
                    override fun onImageLoadFailed() {
                        findViewById<ContentImageView>(R.id.image_logo).visibility = View.GONE
                    }

                    override fun onImageLoaded() {
                        findViewById<ContentImageView>(R.id.image_logo).visibility = View.VISIBLE
                    }
                })

                // The value from UiUtils.dpToPx(context, 100) goes into the logo URL, and
                // ScaleType.CENTER draws the image centred without scaling it to the view.
                val logoSize = UiUtils.dpToPx(context, 100)

                findViewById<ContentImageView>(R.id.image_logo).setImageURL(ImageUrls.getLogoUrl(client, logoSize), ImageView.ScaleType.CENTER)

                // Client overview content
                findViewById<HTMLContentView>(R.id.content).setContentText(client.contentClient)


                // Style labels
                val uiUtils = UiUtils(context)

                // Accreditations & Awards
                if (!client.awards.isNullOrEmpty()) {
                    // Show accreditations container
                    findViewById<LinearLayout>(R.id.accreditation_awards_container).visibility = View.VISIBLE
                    // Nothing here hides the container, so for null or empty awards it keeps the
                    // visibility set in the layout. When there is text, the headline gets the bold
                    // font and the body the regular one before the text is set.
                    uiUtils.applyBoldFont((findViewById(R.id.accreditation_awards_headline)))
                    uiUtils.applyRegularFont(findViewById(R.id.accreditation_awards_content))
                    findViewById<TextView>(R.id.accreditation_awards_content).text = client.awards

                }

                // Partnership Status
                if (!client.partnershipStatus.isNullOrEmpty()) {
                    // Show partnership status container
                    findViewById<LinearLayout>(R.id.partnership_status_headline_container).visibility = View.VISIBLE
                    // This follows the awards pattern, but the container made visible is
                    // partnership_status_headline_container, which keeps its layout visibility
                    // when partnershipStatus is null or empty.
                    uiUtils.applyBoldFont(findViewById(R.id.partnership_status_headline))
                    uiUtils.applyRegularFont(findViewById(R.id.partnership_status_content))
                    findViewById<TextView>(R.id.partnership_status_content).text = client.partnershipStatus
                }
            }
        }
    }

    // ====================================================================
    // LIFECYCLE
    // ====================================================================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_client_alliance_overwiev_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding runs here rather than in onCreateView because bindClient reads views through
        // requireView, which throws until onCreateView has returned a view.
        bindClient()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ====================================================================
    // STATIC
    // ====================================================================

    companion object {

        private const val PARAMETER_CLIENT_ALLIANCE = "PARAMETER_CLIENT_ALLIANCE"

        /**
         * The client is passed through the arguments Bundle, which the framework restores when it
         * recreates the fragment, whereas a constructor parameter would be lost.
         */
        fun newInstance(client: Client): ClientAllianceOverviewFragment {

            val fragment = ClientAllianceOverviewFragment()

            val params = Bundle()
            params.putSerializable(PARAMETER_CLIENT_ALLIANCE, client)
            fragment.arguments = params

            return fragment
        }
    }
}
