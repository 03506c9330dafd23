/*
 * Shows one offer component in tabbed pages built from two parallel loads. loadOffer zips the
 * offer with its collateral groups and copies the groups onto the offer. On the main thread it
 * then builds the description, collaterals and contacts pages in that order. A second request gets
 * the subscription state for this offer, turns any failure into false and passes the result to
 * updateSubscription. Both subscriptions share compositeDisposable, which loadOffer creates and
 * onDestroy disposes.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.view.View
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.OfferContactConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.OfferContactOwnerConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioCollateralGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import kotlinx.android.synthetic.main.activity_portfolio_offer.*
import unnamed.AnalyticsConstants
import io.reactivex.functions.Function
import unnamed.HtmlTextFragment
import org.jsoup.Jsoup
import unnamed.ItemViewType
import unnamed.OfferCollateralsFragment
import unnamed.FragmentTitleAdapter
import unnamed.OfferRequest
import unnamed.PortfolioCollateralLoader
import unnamed.PortfolioOfferRepository
import unnamed.PortfolioRepository
import unnamed.TeamMemberListFragment

class ActivityGPortOfferComponentDetails : ActivityPortfolioFileBaseMenu() {

    /**
     * Created in loadOffer, which onCreate always calls; onDestroy depends on that, since reading
     * an unset lateinit throws.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    private var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_portfolio_offer)
        setupToolbar()
        setupBackButton()
        // Falls back to 0 when the intent has no extras or no value under this key.
        val offerId = intent.extras?.getInt("ID_OFFER_COMPONENT") ?: 0
        title = intent.extras?.getString("TITLE_OFFER_COMPONENT").orEmpty()
        setToolbarTitle(title)

        val portfolioRepository = PortfolioRepository()
        setupMenu()

        loadOffer(offerId)
    }

    override fun onDestroy() {
        super.onDestroy()

        compositeDisposable.dispose()
    }

    private fun loadOffer(offerId: Int) {

        showLoading()
        compositeDisposable = CompositeDisposable()

        // zip emits only after both loads succeed; if either fails, nothing is shown and the error
        // goes to handleError.
        compositeDisposable.add(Single.zip(PortfolioOfferRepository.loadOffer(offerId),
                PortfolioCollateralLoader().loadCollateralGroups(offerId),
                OfferCollateralsCombiner
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    dismissLoading()
                    // Jsoup reduces the HTML title to plain text for analytics, e.g. "<b>Cloud</b>
                    // &amp; Data" becomes "Cloud & Data".
                    storeSessionTriple(AnalyticsConstants.OFFER_COMPONENT, offerId.toString(), Jsoup.parse(result.title?.value).text())

                    val adapter = FragmentTitleAdapter(supportFragmentManager)
                    viewpager.adapter = adapter

                    // Call order sets tab order. A null content or collateral list drops its page,
                    // but contacts is always added, so with both null only the contacts tab
                    // remains.
                    addDescriptionPage(adapter, result.content?.value)
                    addCollateralsPage(adapter, result.collaterals)
                    addContactsPage(adapter, result.meta?.contactConnections, result.meta?.contactOwnerConnections)
                    // The pages came after the adapter was attached; the pager learns of them here.
                    adapter.notifyDataSetChanged()

                    tabs.setViewPager(viewpager)
                },
                        { error ->
                            handleError(error)
                        }))
        // Runs beside the zip; subscribe needs no handlers because the error mapper has already
        // turned errors into false.
        compositeDisposable.add(OfferRequest().request(OfferRequest.Type.OFFERS, offerId.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(FalseOnErrorMapper)
                .doOnSuccess { subscription ->
                    updateSubscription(getString(R.string.notification_subscription_offerComponent), OfferRequest.Type.OFFERS, offerId.toString(), subscription)
                }
                .subscribe())
    }

    private fun addDescriptionPage(adapter: FragmentTitleAdapter, content: String?) {
        content?.let {
            // Reuses a fragment already registered under this tag, for example after the activity
            // is recreated, instead of adding a second one.
            val contentFragment = supportFragmentManager.findFragmentByTag("FRAGMENT_HTML_VIEW")
                    ?: HtmlTextFragment.newInstance(content)
            adapter.addFragment(contentFragment, getString(R.string.portfolio_description))
        }
    }

    /**
     * Owner contacts come before ordinary contacts; the page is added and the tabs are shown even
     * when both lists are null or empty.
     */
    private fun addContactsPage(adapter: FragmentTitleAdapter, contactConnections: List<OfferContactConnection>?, contactOwnerConnections: List<OfferContactOwnerConnection>?) {
        val contactList = ArrayList<TeamMemberCustom>()
        contactOwnerConnections?.forEach {
            contactList.add(TeamMemberCustom.fromContact(it.contact, it.text))
        }
        contactConnections?.forEach {
            contactList.add(TeamMemberCustom.fromContact(it.contact, it.text))
        }
        adapter.addFragment(TeamMemberListFragment.newInstanceWithCardType(contactList, ItemViewType.GportContact), getString(R.string.portfolio_contacts))
        showTabs()
    }

    private fun addCollateralsPage(adapter: FragmentTitleAdapter, offerCollaterals: List<PortfolioCollateralGroup>?) {
        offerCollaterals?.let {
            adapter.addFragment(OfferCollateralsFragment.newInstance(it, null), getString(R.string.portfolio_collateral))
            showTabs()
        }
    }

    private fun showTabs() {
        tabs.visibility = View.VISIBLE
        viewpager.visibility = View.VISIBLE
    }

    /**
     * Turns any failed subscription lookup into false, so doOnSuccess still runs and
     * updateSubscription receives false.
     */
    private object FalseOnErrorMapper : Function<Throwable, SingleSource<out Boolean>> {
        override fun apply(error: Throwable) = Single.just(false)
    }

    /**
     * Writes the groups onto the offer itself and returns that same instance, so the subscriber
     * gets one object holding both results.
     */
    private object OfferCollateralsCombiner : BiFunction<PortfolioOffer, List<PortfolioCollateralGroup>, PortfolioOffer> {
        override fun apply(offer: PortfolioOffer, collateralGroups: List<PortfolioCollateralGroup>): PortfolioOffer {
            offer.collaterals = collateralGroups
            return offer
        }
    }

    companion object
}
