/*
 * Shows one market unit's sector offers as a tabbed pager, and opens a separate offer screen for
 * any section picked from a list tab. createIntent puts the market unit id and section name into
 * the launch extras. onCreate sets the layout, then loadOffer reads those extras and fetches the
 * sector offers on an io thread. Back on the main thread, it fills a FragmentTitleAdapter through
 * the add helpers and attaches it to viewpager and tabs. A second request fetches the subscription
 * state for the same id, and both subscriptions share one CompositeDisposable that onDestroy
 * disposes.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioCollateralGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioEntity
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import kotlinx.android.synthetic.main.activity_gport_sector_offer.*
import unnamed.AnalyticsConstants
import unnamed.HtmlTextFragment
import unnamed.ItemViewType
import unnamed.OfferCollateralsFragment
import unnamed.FragmentTitleAdapter
import unnamed.OfferRequest
import unnamed.PortfolioApiRepository
import unnamed.SectionListener
import unnamed.SectorOfferListFragment
import unnamed.TeamMemberListFragment

class ActivityPortfolioSectorOfferList : ActivityPortfolioFileBaseMenu(), SectionListener {

    /**
     * Only loadOffer creates this, so it stays null when the extras lack a bundle or a market unit
     * id; that is why onDestroy uses a safe call.
     */
    private var disposables: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupMenu()
        setContentView(R.layout.activity_gport_sector_offer)
        super.setupToolbar()
        setupMenu()
        // Runs after setContentView because its success handler writes to the viewpager and tabs
        // views from that layout.
        loadOffer()
    }

    override fun onDestroy() {
        disposables?.dispose()
        super.onDestroy()
    }

    /**
     * Called for a section picked in a list tab; the id and name are passed to
     * ActivityPortfolioMarketUnitOffer as extras.
     */
    override fun onSectionSelected(offerId: String?, offerName: String?) {
        val intent = Intent(this, ActivityPortfolioMarketUnitOffer::class.java)
        intent.putExtra("MARKET_UNIT_OFFER_ID_BUNDLE", offerId)
        intent.putExtra("MARKET_UNIT_OFFER_NAME_BUNDLE", offerName)
        startActivity(intent)
    }

    private fun addCollaterals(adapter: FragmentTitleAdapter, collaterals: List<PortfolioCollateralGroup>?) {
        // A null or empty list adds no tab, so the pager only holds tabs that have content.
        if (collaterals.isNullOrEmpty()) {
            return
        }

        adapter.addFragment(OfferCollateralsFragment.newInstance(collaterals, null), CGApplication.getAppContext().getString(R.string.portfolio_collateral))
    }

    private fun addSectionList(adapter: FragmentTitleAdapter, sections: List<PortfolioEntity>?, titleRes: Int) {
        if (sections.isNullOrEmpty()) {
            return
        }
        // A fragment already registered under this tag, as after the activity is recreated, is
        // reused instead of being built from sections; all three section lists look up the same
        // tag.
        val fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_GPORT_SECTOR_OFFERS_LIST") ?: SectorOfferListFragment.create(sections)
        adapter.addFragment(fragment, getString(titleRes))
    }

    private fun addOverview(adapter: FragmentTitleAdapter, overview: String?) {
        // Blank also covers whitespace-only text, so an overview of "  " adds no tab.
        if (overview.isNullOrBlank()) {
            return
        }
        val fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_HTML_VIEW") ?: HtmlTextFragment.newInstance(overview)
        adapter.addFragment(fragment, getString(R.string.portfolio_overview))
    }

    private fun addContacts(adapter: FragmentTitleAdapter, contacts: List<PortfolioContact>?) {
        if (contacts.isNullOrEmpty()) {
            return
        }
        val teamMemberList = ArrayList<TeamMemberCustom>()
        // Each contact is converted to a TeamMemberCustom so the team member list fragment can
        // show it with the GportContact card type.
        contacts.map { contact -> TeamMemberCustom.fromContact(contact) }.forEach {
            teamMemberList.add(it)
        }

        val fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_TEAM_LIST")
                ?: TeamMemberListFragment.newInstanceWithCardType(teamMemberList, ItemViewType.GportContact)

        adapter.addFragment(fragment, CGApplication.getAppContext().getString(R.string.portfolio_contacts))
    }

    private fun loadOffer() {
        val b = intent.extras
        val repository = PortfolioApiRepository()
        // The title is set from the section name even when no id follows; in that case nothing is
        // loaded and no loading indicator is shown.
        val sectionName = b?.getString("MARKET_UNIT_SECTION_NAME")
        super.setToolbarTitle(sectionName)
        if (b != null) {
            val id = b.getString("MARKET_UNIT_ID_EXTRAS")
            if (id != null) {
                storeSessionTriple(AnalyticsConstants.SECTOR_OFFER, id, sectionName)
                disposables = CompositeDisposable()
                showLoading()
                // Tabs are added in a fixed order: overview, components, offerings, offers,
                // collaterals, then contacts, each only if non-empty. For example, a response with
                // only overview text and two contacts gives two tabs, Overview then Contacts. On
                // error the handler reports it and hides the loading indicator, and the pager gets
                // no adapter.
                disposables?.add(repository.fetchSectorOffers(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            dismissLoading()
                            val sectionPagerAdapter = FragmentTitleAdapter(supportFragmentManager)
                            addOverview(sectionPagerAdapter, it.content?.value)
                            addSectionList(sectionPagerAdapter, it.sectorOfferComponents, R.string.sector_offer_components)
                            addSectionList(sectionPagerAdapter, it.sectorOfferings, R.string.sector_offerings)
                            addSectionList(sectionPagerAdapter, it.sectorOffers, R.string.sector_offers)
                            addCollaterals(sectionPagerAdapter, it.collaterals)
                            addContacts(sectionPagerAdapter, it.contacts)
                            viewpager.adapter = sectionPagerAdapter
                            tabs.setViewPager(viewpager)
                        }, {
                            handleError(it)
                            dismissLoading()
                        }))
                // Any failure of the subscription lookup becomes false, so updateSubscription
                // always receives a boolean and no error reaches subscribe, which has no error
                // handler.
                disposables?.add(OfferRequest()
                        .request(OfferRequest.Type.MARKET_UNIT, id)
                        .onErrorResumeNext { Single.just(false) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess {
                            updateSubscription(getString(R.string.notification_subscription_sector), OfferRequest.Type.MARKET_UNIT, id, it)
                        }.subscribe())
            }
        }
    }


    companion object {
        fun createIntent(context: Context, marketUnitId: String?, sectionName: String?, overview: String?): Intent {
            val intent = Intent(context, ActivityPortfolioSectorOfferList::class.java)
            intent.putExtra("MARKET_UNIT_ID_EXTRAS", marketUnitId)
            intent.putExtra("MARKET_UNIT_SECTION_NAME", sectionName)
            // The overview extra is left out when it is null or empty.
            if (!overview.isNullOrEmpty()) {
                intent.putExtra("MARKET_UNIT_OVERVIEW", overview)
            }
            // FLAG_ACTIVITY_NEW_TASK lets callers that hold a context that is not an activity
            // start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }
    }
}
