/*
 * Shows either one offer or one connection group as a tabbed pager, with the data coming from a
 * view model. The two intent builders pick the input: a numeric offer id or a serialized group.
 * onCreate reads these extras, subscribes to the view model's loading, error, connection and
 * availability streams, and then asks it to load. Each emitted connection rebuilds the pager: an
 * offer is bound by its template type, while a group gets info, collateral, contact and sub-offer
 * tabs. The sub-offer groups are kept so that a tapped list item can be matched back to its group
 * and routed onward.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityExternalFilesConnectionGroup
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import kotlinx.android.synthetic.main.activity_gport_offer_menu.*
import unnamed.AnalyticsConstants
import unnamed.HtmlTextFragment
import org.jsoup.Jsoup
import unnamed.ItemViewType
import androidx.lifecycle.Observer
import unnamed.OfferCollateralsFragment
import unnamed.OfferSectionsBinder
import unnamed.OfferConnectionViewModel
import unnamed.OfferRequest
import unnamed.PortfolioCommonData
import unnamed.FragmentListPagerAdapter
import unnamed.OfferListFragment
import unnamed.TeamMemberListFragment
import unnamed.UiStyleName
import unnamed.unescape

class ActivityGPortOfferMenu : ActivityPortfolioFileBaseMenu(), OfferListFragment.OnItemClickListener {

    companion object {

        @JvmStatic
        fun createIntentForOffer(context: Context, idOffer: String, showSubOffers: Boolean = false): Intent {
            val intent = Intent(context, ActivityGPortOfferMenu::class.java)
            // toInt throws NumberFormatException for a non-numeric id, so callers must pass digits
            // only.
            intent.putExtra("PARAMETER_ID_OFFER", idOffer.toInt())
            intent.putExtra("PARAMETER_SUB_OFFERS_TITLE", showSubOffers)
            return intent
        }

        fun createIntentForGroup(context: Context, group: PortfolioGroupPriorityExternalFilesConnectionGroup): Intent {
            val intent = Intent(context, ActivityGPortOfferMenu::class.java)
            intent.putExtra("PARAMETER_DATA_OBJECT", group)
            return intent
        }
    }

    /**
     * Resolved lazily on first use, which happens inside onCreate after the activity is attached.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)[OfferConnectionViewModel::class.java]
    }

    /**
     * Zero means no offer id was given; loadInitialData only loads by id when this is positive.
     */
    private var offerId: Int = 0

    private var selectedGroup: PortfolioGroupPriorityExternalFilesConnectionGroup? = null

    /**
     * Holds the groups of the last connection shown; onItemClicked resolves clicked items against
     * this list.
     */
    private var groups: List<PortfolioGroupPriorityExternalFilesConnectionGroup>? = null

    private var showSubOffersTitle: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gport_offer_menu)
        super.setupToolbar()
        setupMenu()
        // Extras must be read before loadInitialData, which branches on offerId and selectedGroup.
        readIntentExtras()
        observeViewModel()
        loadInitialData()
    }

    private fun loadInitialData() {
        // If an intent carried both an id and a group, both loads would be requested.
        if (offerId > 0) {
            viewModel.loadData(offerId)
        }
        selectedGroup?.let {
            viewModel.loadData(group = it)
        }
    }

    private fun readIntentExtras() {
        // getInt returns 0 for a missing key, so a group-only intent leaves offerId at 0.
        offerId = intent.extras?.getInt("PARAMETER_ID_OFFER") ?: 0
        selectedGroup = intent.extras?.get("PARAMETER_DATA_OBJECT") as? PortfolioGroupPriorityExternalFilesConnectionGroup
        showSubOffersTitle = intent.extras?.getBoolean("PARAMETER_SUB_OFFERS_TITLE") ?: false
    }

    private fun observeViewModel() {
        setupBackButton()
        // A null value is treated as not loading.
        viewModel.getLoading().observe(this, Observer { loading ->
            if (loading == true) {
                showLoading()
            } else {
                dismissLoading()
            }
        })

        viewModel.getErrorSubject().observe(this, Observer {
            handleError(it)
            dismissLoading()

        })

        viewModel.getOfferConnection().observe(this, Observer {
            // A fresh adapter is made on every emission, so tabs from an earlier emission are
            // discarded.
            val adapter = FragmentListPagerAdapter(supportFragmentManager)
            viewpager.adapter = adapter
            val offer = it.offer
            if (offer != null) {
                // Jsoup parsing followed by text() turns the HTML title into plain text.
                logAnalyticsEvent(AnalyticsConstants.OFFER_VIEW, offerId.toString(), Jsoup.parse(offer.title?.value).text())
                val templateType = offer.meta?.templateType
                // An offer without a template type gets no title and no tabs, so the pager stays
                // empty.
                if (!templateType.isNullOrBlank()) {
                    setToolbarTitle(Jsoup.parse(offer.title?.value).text())
                    OfferSectionsBinder(adapter).bind(offer, templateType, showSubOffersTitle)
                }
            } else {
                val connection = it.connection
                if (connection != null) {
                    setToolbarTitle(Jsoup.parse(connection.name).text())
                    // The menu is rebuilt and invalidated so the options reflect the loaded group.
                    setupMenu()
                    invalidateOptionsMenu()

                    if (!connection.description.isNullOrBlank()) {
                        adapter.addFragment(HtmlTextFragment.newInstance(connection.description),
                            getString(R.string.portfolio_info))
                    }

                    // The collaterals tab needs both a non-empty collateral list and a non-null
                    // collaterals field.
                    if (!connection.isCollateralsListEmpty() && connection.collaterals != null) {
                        adapter.addFragment(OfferCollateralsFragment.newInstance(connection.collaterals!!, null),
                            CGApplication.getAppContext().getString(R.string.portfolio_collateral))
                    }

                    if (!connection.contactsEntities.isNullOrEmpty()) {
                        val teamMembers = connection.contactsEntities.map { TeamMemberCustom.fromContact(it, "") }
                        adapter.addFragment(TeamMemberListFragment.newInstanceWithCardType(teamMembers, ItemViewType.GportContact),
                            getString(R.string.portfolio_contacts))
                    }

                    if (!connection.connectionsGroups.isNullOrEmpty()) {
                        groups = connection.connectionsGroups
                        val viewItems = connection.connectionsGroups.map {
                            // True only when the group has no connections, no description and no
                            // contacts; such items are shown as inactive.
                            val hasChildren = it.connections.isNullOrEmpty() && it.description.isNullOrBlank() && it.contacts.isNullOrEmpty()
                            // A null name falls back to "Offer"; idData carries the group id that
                            // onItemClicked matches on.
                            PortfolioCommonData(it.name ?: "Offer", isInactive = hasChildren, type = UiStyleName.Button, idData = it.id.toString())
                        }
                        adapter.addFragment(OfferListFragment.newInstance(viewItems), getString(R.string.portfolio_offer_sub_offers))
                    }
                }
            }
            // The tabs are attached only after every fragment has been added to the new adapter.
            tabs.setViewPager(viewpager)
        })

        viewModel.getOfferAvailable().observe(this, Observer {
            // A null availability is passed as false.
            updateSubscription(getString(R.string.notification_subscription_offer), OfferRequest.Type.OFFERS, offerId.toString(), it ?: false)
        })
    }

    override fun onItemClicked(item: PortfolioCommonData) {
        // Items are matched by the group id as a string; a click with no matching group is
        // ignored.
        val group = groups?.find { it.id.toString() == item.idData }
        if (group == null)
            return
        val groupId = group.redirect?.id
        // A redirect is followed only when both its id and its post type are non-empty, and post
        // types other than the two listed do nothing. Without a redirect, this activity is
        // reopened for the group itself.
        if (!groupId.isNullOrEmpty() && !(group.redirect?.postType).isNullOrEmpty()) {
            when (group.redirect?.postType) {
                "offer" -> startActivity(createIntentForOffer(this, groupId.orEmpty(), false))
                "group priority" -> startActivity(ActivityGPortGroupPriorityDetails.createIntent(this, groupId.orEmpty(), group.name.unescape(), 0))
            }
        } else {
            startActivity(createIntentForGroup(this, group))
        }
    }
}
