/*
 * Shows a partner's details as swipeable tabs. onCreate reads the intent extras and fetches the
 * partner entity off the main thread; its success callback stores it in `partner` and calls
 * loadContent, which must not run before that field is set. loadContent zips the matrix-offer
 * fetch with one contact lookup per taxonomy id found in the partner's connection groups. On the
 * main thread it fills a FragmentTitleAdapter: an overview tab first, then an offers tab and a
 * contacts tab only when each has items, and finally attaches the adapter to the pager and tab
 * strip.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPartnersEntity
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground
import unnamed.AnalyticsConstants
import unnamed.ItemViewType
import unnamed.Logger
import unnamed.OfferListFragment
import unnamed.OfferMenuItem
import unnamed.groupPriorityMenuItems
import unnamed.PartnerDetailFragment
import unnamed.FragmentTitleAdapter
import unnamed.PortfolioCommonData
import unnamed.PortfolioContactLoader
import unnamed.PortfolioFetcher
import io.reactivex.rxkotlin.Singles
import unnamed.TeamMemberListFragment

class ActivityPortfolioPartnersDetails : ActivityBaseMenu(), OfferListFragment.OnItemClickListener {
    private lateinit var partner: PortfolioPartnersEntity

    var pagerAdapter: FragmentTitleAdapter? = null
    /**
     * Stays 0 when the PARTNERS_ORGANISATION_ID extra is absent, and is passed to
     * groupPriorityMenuItems when the offer tabs are built.
     */
    var organisationId = 0
    private val disposables: CompositeDisposable = CompositeDisposable()

    private fun readIntentExtras() {
        setupToolbar()
        if (intent.hasExtra("PARTNERS_TOOLBAR_NAME")) {
            setToolbarTitle(intent.getStringExtra("PARTNERS_TOOLBAR_NAME"))
        }
        if (intent.hasExtra("PARTNERS_ORGANISATION_ID")) {
            organisationId = intent.getIntExtra("PARTNERS_ORGANISATION_ID", 0)
        }
        // Loading starts only when a partner id extra is present; a null string value falls back
        // to an empty id.
        if (intent.hasExtra("PARTNERS_ID")) {
            val idPartners = intent.getStringExtra("PARTNERS_ID")
                ?: ""
            loadPartner(idPartners)
        }
        // Logged whether or not the extras exist, so the id and title passed here may be null.
        logAnalyticsEvent(
            AnalyticsConstants.PARTNER_DETAILS,
            intent.getStringExtra("PARTNERS_ID"),
            intent.getStringExtra("PARTNERS_TOOLBAR_NAME")
        )
    }

    @SuppressLint("CheckResult")
    private fun loadPartner(idPartner: String) {
        showLoading()
        // Fetches on the io scheduler and delivers on the main thread, because the success path
        // sets the toolbar title and builds fragments.
        PortfolioFetcher().fetchPartner(idPartner)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ p ->
                dismissLoading()
                partner = p
                loadContent()
            }) { e -> handleError(e) }
    }

    private fun attachPagerAdapter() {
        val pager = findViewById<ViewPager>(R.id.activity_gport_pager)
        pager.adapter = pagerAdapter

        val tabs = findViewById<CustomSmartTabLayoutWithBackground>(R.id.activity_gport_tabs)
        tabs.setViewPager(findViewById(R.id.activity_gport_pager))
    }

    override fun onItemClicked(item: PortfolioCommonData) {
        if (item is OfferMenuItem) {
            // Clicks on items that are not OfferMenuItem, or that have no idData, do nothing.
            if (item.idData == null) {
                return
            }
            val intent: Intent
            // Component items open the component detail screen under ID_OFFER_COMPONENT; every
            // other screen type opens the offer menu under PARAMETER_ID_OFFER.
            if (item.screenType === OfferMenuItem.OfferScreenType.GPORT_OFFER_COMPONENT_DETAILS) {
                intent = Intent(this, ActivityGPortOfferComponentDetails::class.java)
                intent.putExtra(
                        "ID_OFFER_COMPONENT",
                        item.idData!!.toInt()
                )
            } else {
                intent = Intent(this, ActivityGPortOfferMenu::class.java)
                intent.putExtra("PARAMETER_ID_OFFER", item.idData!!.toInt())
            }
            startActivity(intent)
        }
    }

    @SuppressLint("CheckResult")
    fun loadContent() {
        setToolbarTitle(partner.title?.value)
        pagerAdapter = FragmentTitleAdapter(supportFragmentManager)

        val portfolioFetcher = PortfolioFetcher()
        val contactLoader = PortfolioContactLoader()
        val offer = portfolioFetcher.fetchMatrixOffer(partner.id)
        // contact ids from every connection group that has a taxonomy
        val listContractIds = partner.meta.partnerContactConnectionGroups?.values?.map {
            it.filter { it.taxonomy?.isNotEmpty() == true }
        }?.flatMap { it.flatMap { it.taxonomy!! }}.orEmpty()

        val members = Observable.fromIterable(listContractIds)
                .flatMapSingle {
                    // A failed lookup becomes an empty PortfolioContact so that one bad id does
                    // not fail the whole zip; the filter below keeps only contacts whose id is
                    // above 0.
                    contactLoader.fetchPortfolioContact(it)
                            .onErrorReturn { PortfolioContact() }
                }
                .filter { it.id > 0 }
                .toList()

        // Waits for both the offer and the member list; if either fails, the callback receives the
        // error with a null pair.
        Singles.zip(offer, members) { of, mem ->
            Pair(of, mem)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    pair, error ->

                    if (error != null) {
                        dismissLoading()
                        handleError(error)
                    }

                    // Added on every callback, including the error path, so the overview tab is
                    // always the first page.
                    pagerAdapter?.addFragment(
                            PartnerDetailFragment.create(partner.content?.value, partner.meta),
                            getString(R.string.portfolio_overview))

                    if (pair?.first != null) {
                        val matrixOfferData = pair.first!!
                        // The offers tab appears only when grouping by organisationId yields at
                        // least one menu item.
                        val offerMenuItems = groupPriorityMenuItems(matrixOfferData, organisationId)
                        if (offerMenuItems.isNotEmpty()) {
                            pagerAdapter?.addFragment(
                                    OfferListFragment.newInstance(offerMenuItems),
                                    getString(R.string.portfolio_offers))
                        }
                    }

                    if (pair?.second != null) {
                        val members = pair.second!!
                        val list = members.map { TeamMemberCustom.fromContact(it) }
                        // Contacts with null or empty names are dropped. compareValues then orders
                        // the rest by plain String order, which is case-sensitive, so "Zoe" sorts
                        // before "adam".
                        val filtered = list.filter { !it.name.isNullOrEmpty() }

                        val sorted = filtered.sortedWith(Comparator { o1, o2 -> compareValues(o1.name, o2.name) })

                        if (sorted.isNotEmpty()) {
                            pagerAdapter?.addFragment(
                                    TeamMemberListFragment.newInstanceWithCardType(sorted, ItemViewType.GportContact),
                                    getString(R.string.portfolio_contacts))
                        }
                    }

                    // Runs only after every tab has been added, so the pager and tab strip see the
                    // complete adapter.
                    this.attachPagerAdapter()
                    this.dismissLoading()
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gport_simple_tabs)
        // Binding happens after setContentView so the views exist, and before setupMenu and
        // readIntentExtras, which use the toolbar and views.
        ButterKnife.bind(this)
        setupMenu()
        readIntentExtras()
    }

    override fun onStop() {
        super.onStop()
        Logger.info("activity stopped partners")
        // Disposes every subscription held in the composite when the activity leaves the screen.
        disposables.clear()
    }

    companion object
}
