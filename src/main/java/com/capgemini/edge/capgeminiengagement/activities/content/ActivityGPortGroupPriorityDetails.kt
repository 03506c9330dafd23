/*
 * Shows the details of one group priority. On creation it reads the id, title, organisation id and
 * a hide flag from the intent extras and loads the offer matrix. When the organisation id is zero,
 * it also loads collateral groups, contacts and the group priority record together, then fills a
 * tabbed pager with sections in a fixed order. When the organisation id is nonzero, it shows only
 * one offer list in a separate container. A separate request fetches the notification subscription
 * state. Clicks in the offer lists come back through onItemClicked, which picks the next screen;
 * the sub-offer path relies on connection groups stored during the load.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioCollateralGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityContactConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityExternalFilesConnectionGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioMatrixOfferData
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioRelatedNSO
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground
import unnamed.UiUtils
import unnamed.AnalyticsConstants
import unnamed.GroupPrioritiesRepository
import unnamed.HtmlContentFragment
import unnamed.ItemViewType
import unnamed.OfferCollateralsFragment
import unnamed.OfferListFragment
import unnamed.OfferMenuItem
import unnamed.OfferMenuItem.OfferScreenType
import unnamed.OfferRequest
import unnamed.PortfolioCollateralLoader
import unnamed.PortfolioCommonData
import unnamed.PortfolioContactLoader
import unnamed.groupPriorityMenuItems
import unnamed.PortfolioRepository
import unnamed.FragmentTitleAdapter
import org.apache.commons.text.StringEscapeUtils
import unnamed.TeamMemberListFragment
import unnamed.UiStyleName

/**
 * Acts as the click listener for every OfferListFragment it adds, so list clicks from the offer,
 * wedge, related NSO and by-organisation tabs all arrive in onItemClicked.
 */
class ActivityGPortGroupPriorityDetails : ActivityPortfolioFileBaseMenu(), OfferListFragment.OnItemClickListener {
    private val portfolioService: PortfolioRepository by lazy { PortfolioRepository() }

    private val notificationService: OfferRequest by lazy {
        OfferRequest()
    }

    /**
     * Holds both load subscriptions and the redirect lookup so that onDestroy can drop them all at
     * once.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Filled during the load only when organisation id is zero, and null before that. The priority
     * offers tab reads it, and later clicks on sub-offer items look groups up in it by name.
     */
    private var externalFilesConnectionGroups: List<PortfolioGroupPriorityExternalFilesConnectionGroup>? = null

    /**
     * Set from the ORGANISATION_ID extra in onCreate, defaulting to 0, before the load starts. It
     * is passed on in createIntent so that group priority screens opened from here keep the same
     * organisation.
     */
    var organisationId = 0
        private set

    private val items: List<Any> = ArrayList()
    
    /**
     * Detaches the old pager adapter and forgets old sub-offer groups before loading again, so a
     * repeated call does not show tabs or resolve clicks from an earlier group priority.
     */
    fun loadGroupPriorityDetails(
        groupPriorityId: String,
        organisationId: Int,
        hideOfferByOrganisation: String?
    ) {
        clearViews()
        resetSections()
        loadGroupPriorityData(groupPriorityId, organisationId, hideOfferByOrganisation)
    }

    @SuppressLint("CheckResult")
    private fun loadGroupPriorityData(groupPriorityId: String, organisationId: Int, hideOfferByOrganisation: String?) {
        showLoading()
        val adapter = FragmentTitleAdapter(supportFragmentManager)
        
        // A null matrix result becomes a NullPointerException from the double-bang operator, and
        // RxJava routes it to the error callback below.
        disposables.add(
            portfolioService.fetchOfferMatrix(groupPriorityId).map { it!! }
                .flatMap { result ->
                    if (organisationId != 0) {
                        // With an organisation id, the collateral, contact and group priority
                        // requests are skipped, and the result reaches the subscriber with only
                        // the matrix fields.
                        return@flatMap Single.just(result)
                    }
                    // Assigned on the io thread inside flatMap and read later on the main thread,
                    // both in the subscriber and in click handling.
                    externalFilesConnectionGroups = result.groupPriorityMeta?.externalFilesConnectionsGroupList
                    
                    val connections = result.groupPriorityMeta?.contacts?.map { it }
                    
                    // Waits for all three requests and writes their results into the same matrix
                    // object. Any single failure fails the whole chain. A non-numeric
                    // groupPriorityId throws inside the flatMap function, which RxJava also
                    // delivers as an error.
                    Single.zip(
                        PortfolioCollateralLoader().loadCollateralGroups(groupPriorityId.toInt()),
                        loadContactsSingle(connections),
                        GroupPrioritiesRepository().fetchGroupPriority(groupPriorityId),
                        { collateralGroups, contacts, groupPriority ->
                            result.groupPriorityContacts = contacts
                            result.groupPriorityCollaterals = collateralGroups
                            result.groupPriorityData = groupPriority
                            result
                        }
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { count ->
                        val offers = groupPriorityMenuItems(count, organisationId)
                        // The organisation id captured here is the parameter, which onCreate fills
                        // from the same field.
                        if (organisationId != 0) {
                            showSingleOfferView(offers)
                        } else {
                            val hasOverviewExtra = intent.hasExtra("GROUP_PRIORITY_OVERVIEW")
                            val hasGroupPriorityData = count.groupPriorityData != null
                            
                            // The overview tab appears when the caller passed overview text or the
                            // group priority record loaded. The text comes from the extra first,
                            // then from the record's content, and finally falls back to an empty
                            // string.
                            if (hasOverviewExtra || hasGroupPriorityData) {
                                var overviewText = intent.getStringExtra("GROUP_PRIORITY_OVERVIEW")
                                if (overviewText == null) {
                                    overviewText = count.groupPriorityData?.content?.value
                                }
                                if (overviewText == null) {
                                    overviewText = ""
                                }
                                
                                val imageUrl = count.groupPriorityMeta?.iconUrl ?: ""
                                addOverviewSection(adapter, overviewText, imageUrl)
                            }
                            
                            // The call order fixes the tab order: overview, collateral, priority
                            // offers, wedge offers, related NSO, offers by organisation, then
                            // contacts. Each of these may be left out when its data is absent.
                            addCollateralsSection(adapter, count.groupPriorityCollaterals)
                            addPriorityOffersSection(adapter, externalFilesConnectionGroups)
                            addRelatedNsoSection(adapter, count.groupPriorityData?.meta?.relatedNso)
                            addOffersByOrganisationSection(adapter, offers, hideOfferByOrganisation)
                            addContactsSection(adapter, count)
                            
                            val pager = findViewById<ViewPager>(R.id.activity_gport_pager)
                            // Setting the limit to the tab count keeps every tab's fragment alive
                            // instead of recreating it when the user swipes away and back.
                            pager.offscreenPageLimit = adapter.count
                            pager.adapter = adapter
                            
                            val tabs = findViewById<CustomSmartTabLayoutWithBackground>(R.id.activity_gport_tabs)
                            tabs.setViewPager(findViewById(R.id.activity_gport_pager))
                        }
                        // Runs for both the single view and the tabbed view, after the views are
                        // in place.
                        dismissLoading()
                    },
                    { throwable ->
                        if (throwable != null) {
                            // The loading indicator is dismissed before the error is handed to the
                            // shared handler, so it does not stay on screen after a failed load.
                            dismissLoading()
                            handleError(throwable)
                        }
                    }
                )
        )
        
        // A failed subscription lookup is turned into false, so the label is still shown, as not
        // subscribed. The update runs on the main thread.
        disposables.add(
            notificationService.request(OfferRequest.Type.GROUP_PRIORITY, groupPriorityId)
                .onErrorResumeNext { Single.just(false) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { isSubscribed ->
                    val label = getString(R.string.notification_subscription_groupPriority)
                    updateSubscription(label, OfferRequest.Type.GROUP_PRIORITY, groupPriorityId, isSubscribed)
                }
                .subscribe()
        )
    }

    private fun addCollateralsSection(
        adapter: FragmentTitleAdapter,
        collateralGroups: List<PortfolioCollateralGroup>?
    ) {
        // Only a null list skips the tab; an empty list still adds a collateral tab.
        if (collateralGroups == null) return
        adapter.addFragment(
            OfferCollateralsFragment.newInstance(collateralGroups, null),
            CGApplication.getAppContext().getString(R.string.portfolio_collateral)
        )
    }

    private fun addContactsSection(adapter: FragmentTitleAdapter, data: PortfolioMatrixOfferData) {
        val contacts = data.groupPriorityContacts
        // No contacts means no contacts tab, which is why this check happens before mapping.
        if (contacts == null || contacts.isEmpty()) return
        
        val contactItems = data.groupPriorityContacts?.map { contact ->
            TeamMemberCustom.fromContact(contact, "")
        }
        
        // The contacts tab shows each PortfolioContact converted with an empty second argument and
        // displayed with the GportContact card type.
        adapter.addFragment(
            TeamMemberListFragment.newInstanceWithCardType(contactItems, ItemViewType.GportContact),
            getString(R.string.portfolio_contacts)
        )
    }

    /**
     * Turns each named connection group into a button item and splits the items into regular and
     * wedge lists, each shown as its own tab only when non-empty.
     */
    private fun addPriorityOffersSection(
        adapter: FragmentTitleAdapter,
        connectionsGroups: List<PortfolioGroupPriorityExternalFilesConnectionGroup>?
    ) {
        val offers = ArrayList<PortfolioCommonData>()
        val wedgeOffers = ArrayList<PortfolioCommonData>()
        
        connectionsGroups?.let { groups ->
            for (group in groups) {
                // Groups without a name are dropped, because the name is both the title and the
                // lookup key for sub-offers.
                val name = group.name ?: continue
                val redirect = group.redirect
                
                val item: PortfolioCommonData
                // A group whose redirect has a non-empty id becomes a redirect item carrying that
                // id. Otherwise it becomes a sub-offer item carrying its name as the id. For
                // example, a group named A with no redirect and no contacts, connections or
                // connection groups gives a hidden item with id A.
                if (!redirect?.id.isNullOrEmpty()) {
                    val id = redirect?.id
                    // Falls back to Offer only if unescaping yields null.
                    val title = StringEscapeUtils.unescapeHtml4(name) ?: "Offer"
                    item = PortfolioCommonData(
                        title,
                        null,
                        false,
                        id,
                        UiStyleName.Button,
                        "GROUP_PRIORITY_OFFERS_REDIRECTS"
                    )
                } else {
                    val title = StringEscapeUtils.unescapeHtml4(name)
                    val hidden = group.contacts.isNullOrEmpty() &&
                            group.connections.isNullOrEmpty() &&
                            group.connectionsGroups.isNullOrEmpty()
                    
                    item = PortfolioCommonData(
                        title,
                        null,
                        hidden,
                        name,
                        UiStyleName.Button,
                        "GROUP_PRIORITY_SUB_OFFERS"
                    )
                }
                
                // Only the exact string yes marks a wedge group; null or any other value goes to
                // the regular offers.
                if (group.isWedge != "yes") {
                    offers.add(item)
                } else {
                    wedgeOffers.add(item)
                }
            }
        }
        
        if (offers.isNotEmpty()) {
            adapter.addFragment(
                OfferListFragment.newInstance(offers),
                getString(R.string.portfolio_priority_offers)
            )
        }
        
        if (wedgeOffers.isNotEmpty()) {
            adapter.addFragment(
                OfferListFragment.newInstance(wedgeOffers),
                getString(R.string.wedge_offers)
            )
        }
    }

    private fun addOffersByOrganisationSection(
        adapter: FragmentTitleAdapter,
        offerItems: List<OfferMenuItem>,
        hideOfferByOrganisation: String?
    ) {
        // Tabs are skipped when the hide flag is exactly yes or there are no items; createIntent
        // defaults the flag to no.
        if (hideOfferByOrganisation == "yes" || offerItems.isEmpty()) return
        
        adapter.addFragment(
            OfferListFragment.newInstance(offerItems),
            getString(R.string.portfolio_group_priority_offers_by_organisation)
        )
    }

    /**
     * Used instead of the tabs when an organisation id is set. It hides the pager and tab strip,
     * shows the single-view container and places one offer list there.
     */
    private fun showSingleOfferView(offerItems: List<OfferMenuItem>) {
        findViewById<View>(R.id.activity_gport_pager).setVisibility(View.GONE)
        findViewById<View>(R.id.activity_gport_tabs).setVisibility(View.GONE)
        findViewById<View>(R.id.activity_grouppriority_singleview).setVisibility(View.VISIBLE)
        
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.activity_grouppriority_singleview,
                OfferListFragment.newInstance(offerItems)
            )
            .commit()
    }

    /**
     * If a fragment tagged FRAGMENT_HTML_VIEW is already attached, that instance is added to the
     * adapter as it is, and the new body and image are not passed to it.
     */
    private fun addOverviewSection(adapter: FragmentTitleAdapter, htmlBody: String, imgUrl: String) {
        val existingFragment = supportFragmentManager.findFragmentByTag("FRAGMENT_HTML_VIEW")
        val fragment: Fragment = existingFragment ?: HtmlContentFragment.newInstance(
            htmlBody,
            imgUrl,
            "article-text"
        )
        adapter.addFragment(
            fragment,
            getString(R.string.portfolio_overview)
        )
    }

    private fun addRelatedNsoSection(
        adapter: FragmentTitleAdapter,
        relatedNso: Map<String, List<PortfolioRelatedNSO>>?
    ) {
        // A null or empty map means no related NSO tab.
        if (relatedNso == null || relatedNso.isEmpty()) return
        
        val offerItems = buildRelatedNsoItems(relatedNso)
        adapter.addFragment(
            OfferListFragment.newInstance(offerItems),
            getString(R.string.portfolio_related_nso)
        )
    }

    /**
     * Flattens the map into one list: a header row for each model key, followed by one row per
     * NSO. For example, a map with key Cloud holding NSO a (type group-priority, active true) and
     * NSO b (other type, active null) gives three rows. These are header Cloud, then a unlocked
     * with the GPORT_GROUP_PRIORITY screen type, then b locked with the GPORT_PRIORITY_OFFERS
     * screen type.
     */
    private fun buildRelatedNsoItems(relatedNso: Map<String, List<PortfolioRelatedNSO>>): List<OfferMenuItem> {
        val items = ArrayList<OfferMenuItem>()
        var currentModel = ""
        
        for ((model, nsos) in relatedNso) {
            if (currentModel != model) {
                val escapedModel = UiUtils.removeAmpInText(model)
                items.add(
                    OfferMenuItem(
                        escapedModel,
                        null,
                        false,
                        null,
                        UiStyleName.Header
                    )
                )
                currentModel = model
            }
            
            for (nso in nsos) {
                val screenType = if (nso.type == "group-priority") {
                    OfferScreenType.GPORT_GROUP_PRIORITY
                } else {
                    OfferScreenType.GPORT_PRIORITY_OFFERS
                }
                
                val text = nso.text ?: ""
                val escapedText = UiUtils.removeAmpInText(text)
                // A missing active flag counts as inactive, so the row is locked.
                val isLocked = !(nso.active ?: false)
                
                items.add(
                    OfferMenuItem(
                        escapedText,
                        null,
                        isLocked,
                        nso.id,
                        screenType = screenType,
                        label = "NSO"
                    )
                )
            }
        }
        return items
    }

    /**
     * Returns an immediate empty list for null or empty input, so the zip in the load still
     * completes. It keeps only connections with a taxonomy and fetches each contact.
     */
    private fun loadContactsSingle(
        contacts: List<PortfolioGroupPriorityContactConnection>?
    ): Single<List<PortfolioContact>> {
        if (contacts == null || contacts.isEmpty()) {
            return Single.just(emptyList())
        }
        
        // Filter contacts with taxonomy
        val validContacts = ArrayList<PortfolioGroupPriorityContactConnection>()
        for (contact in contacts) {
            if (contact.taxonomy != null) {
                validContacts.add(contact)
            }
        }
        
        val loader = PortfolioContactLoader()
        // flatMapSingle emits results as each fetch finishes, so the list order can differ from
        // the input order. One failed fetch fails the whole list, and with it the detail load. If
        // no connection has a taxonomy, an empty list is emitted.
        return Observable.fromIterable(validContacts)
            .flatMapSingle { contactConnection ->
                loader.fetchPortfolioContact(contactConnection.taxonomy!!)
                    .doOnSuccess { contact ->
                        contact.meta?.extraTitle = contactConnection.text
                    }
            }
            .toList()
    }

    /**
     * Fetches the group priority to decide where to go. A blank redirect post type reopens this
     * screen for itemId with the fetched title. The post type offer opens the offer menu with the
     * redirect id. Any other post type opens nothing. The loading indicator is dismissed before
     * this branching, on success or error.
     */
    private fun openGroupPriorityOrRedirect(itemId: String) {
        showLoading()
        disposables.add(
            GroupPrioritiesRepository().fetchGroupPriority(itemId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { priority, e ->
                    dismissLoading()
                    
                    if (e != null) {
                        handleError(e)
                        return@subscribe
                    }
                    
                    val postType = priority.meta?.groupPriorityRedirect?.postType
                    val intent: Intent
                    
                    if (postType.isNullOrBlank()) {
                        val title = priority.title?.value ?: ""
                        intent = createIntent(this, itemId, title, organisationId)
                    } else if (priority.meta?.groupPriorityRedirect?.postType == "offer") {
                        intent = Intent(this, ActivityGPortOfferMenu::class.java)
                        intent.putExtra(
                            "PARAMETER_ID_OFFER",
                            priority.meta.groupPriorityRedirect.id?.toInt()
                        )
                    } else {
                        return@subscribe
                    }
                    
                    startActivity(intent)
                }
        )
    }

    /**
     * Items with a null or blank id are ignored. OfferMenuItem instances are routed by screen type
     * before the tag checks are reached, so the tag branches only handle items built in
     * addPriorityOffersSection.
     */
    override fun onItemClicked(item: PortfolioCommonData) {
        val itemId = item.idData
        if (itemId.isNullOrBlank()) return

        val intent: Intent
        when {
            item is OfferMenuItem -> {
                // Group-priority NSO items need the group priority fetched first, to decide between
                // this screen and a redirect.
                if (item.label == "NSO" && item.screenType == OfferScreenType.GPORT_GROUP_PRIORITY) {
                    openGroupPriorityOrRedirect(itemId)
                    return
                }
                // Screen types parse itemId as an integer, except the group priority type, which
                // passes the string id on to a new instance of this screen.
                if (item.screenType == OfferScreenType.GPORT_OFFER_COMPONENT_DETAILS) {
                    intent = Intent(this, ActivityGPortOfferComponentDetails::class.java)
                    intent.putExtra("ID_OFFER_COMPONENT", itemId.toInt())
                } else if (item.screenType == OfferScreenType.GPORT_GROUP_PRIORITY) {
                    intent = createIntent(this, itemId, item.title, organisationId)
                } else if (item.screenType == OfferScreenType.GPORT_PRIORITY_OFFERS) {
                    intent = Intent(this, ActivityGPortOfferMenu::class.java)
                    intent.putExtra("PARAMETER_ID_OFFER", itemId.toInt())
                } else {
                    intent = Intent(this, ActivityGPortOfferMenu::class.java)
                    intent.putExtra("PARAMETER_ID_OFFER", itemId.toInt())
                }
                startActivity(intent)
            }
            item.tag == "GROUP_PRIORITY_OFFERS_REDIRECTS" -> {
                intent = Intent(this, ActivityGPortOfferMenu::class.java)
                intent.putExtra("PARAMETER_ID_OFFER", itemId.toInt())
                startActivity(intent)
            }
            item.tag == "GROUP_PRIORITY_SUB_OFFERS" -> {
                // Sub-offer items carry the group name as their id. If the groups are null, for
                // example after a reset or a load with an organisation id, or no name matches, the
                // click does nothing.
                val connectionGroup = externalFilesConnectionGroups?.find { it.name == itemId }
                connectionGroup?.let {
                    startActivity(ActivityGPortOfferMenu.createIntentForGroup(this, it))
                }
            }
        }
    }

    /**
     * Without extras nothing is loaded. Without a group priority id, the title is still set but no
     * load or analytics event happens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gport_simple_tabs)
        
        initViews()
        setupToolbar()
        
        val extras = intent.extras
        if (extras != null) {
            val groupPriorityId = extras.getString("GROUP_PRIORITY_ID")
            val groupPriorityTitle = extras.getString("GROUP_PRIORITY_NAME")
            // Stored in the field before the load so that click handling and createIntent calls
            // use the same organisation.
            organisationId = extras.getInt("ORGANISATION_ID", 0)
            val hideOfferByOrganisation = extras.getString("GROUP_PRIORITY_HIDE_OFFERS_BY_ORGANISATION")
            
            setToolbarTitle(groupPriorityTitle)
            
            if (groupPriorityId != null) {
                loadGroupPriorityDetails(groupPriorityId, organisationId, hideOfferByOrganisation)
                logAnalyticsEvent(
                    AnalyticsConstants.GROUP_PRIORITY_SCREEN,
                    groupPriorityId,
                    groupPriorityTitle
                )
            }
        }
    }

    private fun initViews() {
        setupBackButton()
    }

    /**
     * Drops the tabs of an earlier load.
     */
    private fun clearViews() {
        findViewById<ViewPager>(R.id.activity_gport_pager).adapter = null
    }

    /**
     * Forgets the sub-offer groups of an earlier load.
     */
    private fun resetSections() {
        externalFilesConnectionGroups = null
    }

    /**
     * Clearing the disposables disposes every pending request, so their callbacks no longer run
     * against this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    companion object {
        /**
         * Builds the intent that onCreate reads. The overview extra is added only when it is
         * non-empty, which is what the hasExtra check in the load relies on to decide whether an
         * overview tab comes from the caller.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            groupPriorityId: String?,
            groupPriorityName: String?,
            organisationId: Int?,
            groupPriorityOverview: String? = null,
            groupPriorityHideOfferByOrganisation: String? = "no"
        ): Intent {
            return Intent(context, ActivityGPortGroupPriorityDetails::class.java).apply {
                putExtra("GROUP_PRIORITY_ID", groupPriorityId)
                putExtra("GROUP_PRIORITY_NAME", groupPriorityName)
                putExtra("ORGANISATION_ID", organisationId)
                putExtra("GROUP_PRIORITY_HIDE_OFFERS_BY_ORGANISATION", groupPriorityHideOfferByOrganisation)
                
                if (!groupPriorityOverview.isNullOrEmpty()) {
                    putExtra("GROUP_PRIORITY_OVERVIEW", groupPriorityOverview)
                }
            }
        }
    }
}
