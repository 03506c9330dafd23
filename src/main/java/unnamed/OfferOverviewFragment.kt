/*
 * Builds an offer overview screen from four arguments: two optional HTML text sections, a list of
 * classification tags and a list of champion contacts. onCreateView adds the vision section and
 * then the pain point section to a LinearLayout, each as a header followed by an HTMLContentView.
 * It then fills the tag and champion views that already sit in the layout. When an HTMLContentView
 * needs storage access, it asks through this fragment. The fragment keeps that view in contentView
 * and, on the permission result, either opens its file or shows an error.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.OfferContactOwnerConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioTerm
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView
import com.capgemini.edge.capgeminiengagement.views.content.HeaderWithIcon
import com.capgemini.edge.capgeminiengagement.views.content.TagList
import java.io.Serializable

class OfferOverviewFragment : Fragment() {

    /**
     * Holds the HTML section that last asked for storage permission; permission results are
     * forwarded to it alone.
     */
    private var contentView: HTMLContentView? = null

    companion object {

        /**
         * These keys must match the ones onCreateView and addSection read. Both lists are cast to
         * Serializable, so the list instances passed in must be Serializable.
         */
        fun newInstance(offerVision: String?, businessPainPoint: String?, champions: List<OfferContactOwnerConnection>?, classification: List<PortfolioTerm>?): OfferOverviewFragment {

            val fragment = OfferOverviewFragment()

            val args = Bundle()

            args.putString("OFFER_VISION", offerVision)
            args.putString("BUSINESS_PAIN_POINT", businessPainPoint)
            args.putSerializable("OFFER_CHAMPIONS", champions as Serializable)
            args.putSerializable("OFFER_CLASSIFICATION", classification as Serializable)

            fragment.arguments = args

            return fragment
        }

    }

    /**
     * The champion header and list are shown only when there is at least one champion; otherwise
     * both keep the visibility set in the layout.
     */
    private fun addChampions(view: View, champions: List<OfferContactOwnerConnection>?) {

        if(champions == null || champions.isEmpty()) {
            return
        }

        val championHeader = view.findViewById<HeaderWithIcon>(R.id.champion_header)
        val title = resources.getString(R.string.portfolio_offer_champion)

        championHeader.setText(title)
        championHeader.setIcon(R.drawable.ic_champion)
        championHeader.visibility = View.VISIBLE

        val championsView = view.findViewById<RecyclerView>(R.id.champions)

        championsView.visibility = View.VISIBLE
        championsView.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(context)

        championsView.layoutManager = layoutManager
        championsView.addItemDecoration(SpacingDecoration())

        val teamMembers = ArrayList<TeamMemberCustom>()
        // Each connection becomes a team member built from its contact and text, in input order.
        champions.map { teamMembers.add(TeamMemberCustom.fromContact(it.contact, it.text)) }
        championsView.adapter = TeamMemberAdapter(context, teamMembers, 1)
    }

    /**
     * Adds a header and an HTML body for textName only when the Bundle holds a non-empty string
     * under that key. A null Bundle, a missing key or an empty string adds nothing. textName also
     * serves as the key for the title and icon lookups.
     */
    private fun addSection(layout: LinearLayout, emailNotificationArgs: Bundle?, textName: String) {

        if(emailNotificationArgs?.containsKey(textName) == true) {

            val textValue = emailNotificationArgs.getString(textName)

            if(!textValue.isNullOrEmpty()) {

                val headerText = HeaderWithIcon(context)
                val headerName = getString(getSectionTitle(textName))

                headerText.setText(headerName)
                headerText.setIcon(getSectionIcon(textName))

                layout.addView(headerText)

                val sectionView = HTMLContentView(context)
                // With two sections, contentView points at the last one added until some section
                // asks for permission.
                contentView = sectionView

                contentView?.setContentText(emailNotificationArgs.getString(textName))

                contentView?.setOnEventListener(object : HTMLContentView.OnEventListener {

                    override fun onStoragePermissionRequired() {

                        // Pointing contentView here makes the permission result open the file of
                        // the section that asked, not of the last section built.
                        contentView = sectionView

                        // The request code is HTMLContentView.marker; onRequestPermissionsResult
                        // filters on that same value.
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), HTMLContentView.marker)
                    }
                })

                layout.addView(contentView)
            }
        }
    }

    private fun addTags(view: View, tags: List<PortfolioTerm>?) {

        if(tags == null || tags.isEmpty()) {
            return
        }

        // Uses the string resource unless the company setting for the tags name has a non-empty
        // value, which then replaces it.
        var title = resources.getString(R.string.portfolio_offer_tags)
        val tagsName = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.PORTFOLIO_OFFERTAGSNAME.toString())

        if(tagsName !== null) {

            if (tagsName.value != null && tagsName.value.isNotEmpty()) {

                title = tagsName.value ?: ""
            }
        }

        val tagHeader = view.findViewById<HeaderWithIcon>(R.id.tags_header)
        tagHeader.setText(title)
        tagHeader.setIcon(R.drawable.ic_tag)

        val tagsContainer = view.findViewById<TagList>(R.id.tags_container)
        tagsContainer.setTerms(tags)
    }

    /**
     * Unknown section names fall back to the generic overview icon; getSectionTitle falls back to
     * the details title in the same way.
     */
    private fun getSectionIcon(sectionName: String?): Int {

        return when(sectionName) {

            "OFFER_VISION" -> R.drawable.ic_offer_vision
            "BUSINESS_PAIN_POINT" -> R.drawable.ic_business_pain_point

            else -> R.drawable.ic_offer_overview
        }
    }

    private fun getSectionTitle(sectionName: String?): Int {

        return when(sectionName) {

            "OFFER_VISION" -> R.string.offer_vision
            "BUSINESS_PAIN_POINT" -> R.string.business_pain_point

            else -> R.string.offer_details
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_gport_offer_overview, container, false)

        val args = arguments

        val infoLayout =  view.findViewById<LinearLayout>(R.id.ll_infos)

        addSection(infoLayout, args, "OFFER_VISION")
        addSection(infoLayout, args, "BUSINESS_PAIN_POINT")

        // containsKey is checked before reading, so arguments without tags or champions skip those
        // views.
        if(args?.containsKey("OFFER_CLASSIFICATION") == true) {

            addTags(view, args.getSerializable("OFFER_CLASSIFICATION") as List<PortfolioTerm>)
        }

        if(args?.containsKey("OFFER_CHAMPIONS") == true) {

            addChampions(view, args.getSerializable("OFFER_CHAMPIONS") as List<OfferContactOwnerConnection>)
        }

        return view
    }

    /**
     * Only requests made with the HTMLContentView.marker code are handled here; any other code is
     * ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        if(requestCode != HTMLContentView.marker) {

            return
        }

        // An empty grantResults array, which Android delivers when the request is interrupted, is
        // treated as a denial.
        if(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            contentView?.openFile()

        } else {

            UiUtils(activity).showMessage(getResources().getString(R.string.Error_PermissionsOpen))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
