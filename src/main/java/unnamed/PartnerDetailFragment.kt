/*
 * Shows the details of one partner: an optional HTML overview at the top and a list of labelled
 * sections below it. The factory puts the overview text and the partner metadata into the fragment
 * arguments. Once the view exists, setupViews reads them back, creates the list adapter and loads
 * the title image. It then fills the list at once, or, when there is HTML to show, waits until the
 * HTML content view reports that the page has finished. buildPartnerItems turns the metadata into
 * header and value rows and hands them to the shared adapter field.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MetaPortfolioPartners
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView

/**
 * Passes itself to the adapter as the SectionListener, but its callback body is empty.
 */
class PartnerDetailFragment : Fragment(), SectionListener {
    // Adapter
    private var adapter: PortfolioSectionAdapter? = null

    // Build partner items
    private fun buildPartnerItems(partners: MetaPortfolioPartners) {
        // Init items
        val items_ = mutableListOf<PortfolioCommonData>()

        // Company partnership status
        val companyPartnershipStatus = partners.companyPartnershipStatus
        // A null section and an empty section both add nothing, so a partner with no data in any
        // section gives an empty list. Each present section adds one Header row with the section
        // label, followed by one HeaderSecondary row for each entry's value. For example, two
        // status entries and one award give five rows: the status header, two values, the awards
        // header and one value.
        if (!companyPartnershipStatus.isNullOrEmpty()) {
            // The header is added before the loop so that it sits above its values in the list.
            items_.add(
                PortfolioCommonData(
                    PartnerSection.COMPANY_PARTNERSHIP_STATUS.label,
                    type = UiStyleName.Header
                )
            )
            companyPartnershipStatus.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Company partnership from
        val companyPartnershipFrom = partners.companyPartnershipFrom
        if (!companyPartnershipFrom.isNullOrEmpty()) {
            items_.add(
                PortfolioCommonData(
                    PartnerSection.COMPANY_PARTNERSHIP_FROM.label,
                    type = UiStyleName.Header
                )
            )
            companyPartnershipFrom.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Company accreditation
        val companyAccreditation = partners.companyAccreditation
        if (!companyAccreditation.isNullOrEmpty()) {
            items_.add(
                PortfolioCommonData(
                    PartnerSection.COMPANY_ACCREDITATION.label,
                    type = UiStyleName.Header
                )
            )
            companyAccreditation.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Company awards
        val companyAwards = partners.companyAwards
        if (!companyAwards.isNullOrEmpty()) {
            items_.add(PortfolioCommonData(PartnerSection.COMPANY_AWARDS.label, type = UiStyleName.Header))
            companyAwards.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Company alliance overview
        val companyAllianceOverview = partners.companyAllianceOverview
        if (!companyAllianceOverview.isNullOrEmpty()) {
            items_.add(
                PortfolioCommonData(
                    PartnerSection.COMPANY_ALLIANCE_OVERVIEW.label,
                    type = UiStyleName.Header
                )
            )
            companyAllianceOverview.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Company partnership specifics
        val companyPartnershipSpecifics = partners.companyPartnershipSpecifics
        if (!companyPartnershipSpecifics.isNullOrEmpty()) {
            items_.add(
                PortfolioCommonData(
                    PartnerSection.COMPANY_PARTNERSHIP_SPECYFICS.label,
                    type = UiStyleName.Header
                )
            )
            companyPartnershipSpecifics.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Company key clients
        val companyKeyClients = partners.companyKeyClients
        if (!companyKeyClients.isNullOrEmpty()) {
            items_.add(
                PortfolioCommonData(
                    PartnerSection.COMPANY_KEY_CLIENTS.label,
                    type = UiStyleName.Header
                )
            )
            companyKeyClients.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Company resale allowed
        val companyResaleAllowed = partners.companyResaleAllowed
        if (!companyResaleAllowed.isNullOrEmpty()) {
            items_.add(
                PortfolioCommonData(
                    PartnerSection.COMPANY_RESALE_ALLOWED.label,
                    type = UiStyleName.Header
                )
            )
            companyResaleAllowed.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Company business unit
        val companyBuisnessUnits = partners.companyBuisnessUnits
        if (!companyBuisnessUnits.isNullOrEmpty()) {
            items_.add(
                PortfolioCommonData(
                    PartnerSection.COMPANY_BUSINESS_UNIT.label,
                    type = UiStyleName.Header
                )
            )
            companyBuisnessUnits.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Company contact information
        val companyContactInformation = partners.companyContactInformation
        if (!companyContactInformation.isNullOrEmpty()) {
            items_.add(
                PortfolioCommonData(
                    PartnerSection.COMPANY_CONTACT_INFORMATION.label,
                    type = UiStyleName.Header
                )
            )
            companyContactInformation.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Company links
        val companyLinks = partners.companyLinks
        if (!companyLinks.isNullOrEmpty()) {
            items_.add(PortfolioCommonData(PartnerSection.COMPANY_LINKS.label, type = UiStyleName.Header))
            companyLinks.forEach {
                items_.add(PortfolioCommonData(it.value, type = UiStyleName.HeaderSecondary))
            }
        }

        // Update adapter with new items
        adapter?.setOffers(items_)
    }

    // Partner sections
    enum class PartnerSection(val label: String) {
        /**
         * Each label becomes the text of a Header row. The order on screen comes from the sequence
         * of checks in buildPartnerItems, not from this declaration order: there, resale allowed
         * and business unit come before contact information.
         */
        COMPANY_PARTNERSHIP_STATUS("Partnership Status"),
        COMPANY_PARTNERSHIP_FROM("Partnership From"),
        COMPANY_ACCREDITATION("Accreditation"),
        COMPANY_AWARDS("Awards"),
        COMPANY_ALLIANCE_OVERVIEW("Alliance overview"),
        COMPANY_PARTNERSHIP_SPECYFICS("Partnership specific"),
        COMPANY_KEY_CLIENTS("Key clients"),
        COMPANY_CONTACT_INFORMATION("Contact Information"),
        COMPANY_RESALE_ALLOWED("Resale Allowed"),
        COMPANY_LINKS("Links"),
        COMPANY_BUSINESS_UNIT("Business Unit")
    }

    // Setup views
    private fun setupViews() {
        // Init context and arguments
        val context = requireContext()
        // This local shadows the Fragment property. Both key strings below must match the ones
        // written by create.
        val arguments = arguments

        // Initialize data variables
        var overwievContent = arguments?.getString("GPORT_PARTNER_DETAILS_OVERWIEV_CONTENT")
        // The argument is cast to a non-null type, so the fragment expects to be built through
        // create with a partner object. A missing argument throws here.
        val partnersMeta = arguments?.getSerializable("GPORT_PARTNER_DETAILS_META") as MetaPortfolioPartners

        // Init adapter
        val items = ArrayList<PortfolioCommonData>()
        // The adapter must exist before either buildPartnerItems call below. That method reaches
        // this field through a safe call and would drop its rows if the field were still null.
        adapter = PortfolioSectionAdapter(context, items, this)

        // Set title image
        if (!partnersMeta.imageUrl.isNullOrEmpty()) {
            // The image container is made visible only when an image URL exists; otherwise it
            // keeps the visibility the layout gives it.
            val entryImageLayout: RelativeLayout = requireView().findViewById(R.id.image)
            entryImageLayout.visibility = View.VISIBLE

            // FIT_CENTER scales the image to fit inside the view and keeps its aspect ratio.
            requireView().findViewById<ContentImageView>(R.id.image).setImageURL(partnersMeta.imageUrl, ImageView.ScaleType.FIT_CENTER)
        }

        // Get a reference to the content view and initialize it
        val view = requireView().findViewById<HTMLContentView>(R.id.web_content)

        // The additional content is appended after the overview text, so the HTML branch below is
        // taken whenever the combined text is non-empty.
        if (!partnersMeta.partnersAdditionalContent.isNullOrEmpty()) {
            overwievContent += partnersMeta.partnersAdditionalContent
        }

        // Do we have any html detailed content?
        if (overwievContent.isNullOrEmpty()) {
            // No, just build and populate list with given partners info
            buildPartnerItems(partnersMeta)

        } else {
            // Yes we do..
            // Show the content and build the partners info list when the listener is called
            view.setContentTextInDivWithClass(overwievContent, "article-text")
            // In this branch the rows are built only after the page finishes loading, so the list
            // stays empty until then. If the callback fires more than once, buildPartnerItems runs
            // again each time.
            view.setWebViewListener(object : HTMLContentView.WebViewListener {
                override fun onPageFinished() {
                    // Build and populate list with partners info
                    buildPartnerItems(partnersMeta)
                }
            })
        }

        // Setup list view
        val list: RecyclerView = requireView().findViewById(R.id.list_view)
        // The RecyclerView is wired after the data path has been chosen. Rows built later still
        // reach it, because they go through this same adapter instance.
        list.layoutManager = LinearLayoutManager(getContext())
        list.adapter = adapter
    }

    /**
     * The body is empty, so a section selection reported here has no effect.
     */
    override fun onSectionSelected(sectionId: String?, sectionTitle: String?) {}

    // Init
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_partner_detail_overview, container, false)
    }

    // View created
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupViews runs here rather than in onCreateView because it calls requireView, which
        // needs the inflated view to be set already.
        super.onViewCreated(view, savedInstanceState)

        // Setup views
        setupViews()
    }

    // View destroyed
    override fun onDestroyView() {
        // Adds nothing beyond the base class behaviour.
        super.onDestroyView()
    }

    // Factory
    companion object PartnerDetailFactory {
        /**
         * details may be null. In that case the list is filled without waiting for HTML, unless
         * the partner has additional content. partners must be Serializable to go into the Bundle.
         */
        fun create(details: String?, partners: MetaPortfolioPartners): PartnerDetailFragment {
            // Init fragment
            val detailFragment_ = PartnerDetailFragment()

            // Set arguments
            val args = Bundle()
            args.putString("GPORT_PARTNER_DETAILS_OVERWIEV_CONTENT", details)
            args.putSerializable("GPORT_PARTNER_DETAILS_META", partners)
            // Arguments are set before the fragment is added, so they survive recreation and are
            // read back in setupViews.
            detailFragment_.arguments = args

            return detailFragment_
        }
    }
}
