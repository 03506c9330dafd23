/*
 * Lists the offers of one market unit and opens a detail or menu screen for the entry the user
 * taps. onCreate sets the layout and toolbar, attaches the adapter through setupList, then calls
 * loadOffer. loadOffer reads the offer id and name from the extras, fetches the matrix off the
 * main thread, and turns it into OfferMenuItem entries that are kept both in items and in the
 * adapter. onSectionSelected looks the tapped id up in items to decide which activity to start,
 * and onDestroy disposes the pending request.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import kotlinx.android.synthetic.main.activity_gport_simple_list.*
import unnamed.AnalyticsConstants
import unnamed.PortfolioSectionAdapter
import unnamed.OfferMenuItem
import unnamed.PortfolioApiRepository
import unnamed.SectionListener
import unnamed.SpacingDecoration
import unnamed.marketUnitMenuItems

class ActivityPortfolioMarketUnitOffer : ActivityBaseMenu(), SectionListener{

    private var disposable: Disposable? = null

    /**
     * Created with an empty list and this activity as the SectionListener; rows are supplied later
     * through setOffers.
     */
    val adapter = PortfolioSectionAdapter(this, ArrayList(), this)
    /**
     * The lookup source for onSectionSelected, refilled on each successful fetch.
     */
    val items: MutableList<OfferMenuItem> = mutableListOf()

    override fun onSectionSelected(idData: String?, nameData: String?) {

        // Takes the first item with a matching idData; with no match, for example before loading
        // finishes, the tap does nothing.
        val menuItem = items.find { it.idData == idData }
        if(menuItem != null) {

            if(menuItem.screenType == OfferMenuItem.OfferScreenType.GPORT_OFFER_COMPONENT_DETAILS) {

                val intentOfferComponent = Intent(this, ActivityGPortOfferComponentDetails::class.java)
                // The string id is converted with toInt; a null idData puts a null extra.
                intentOfferComponent.putExtra("ID_OFFER_COMPONENT", idData?.toInt())
                startActivity(intentOfferComponent)

            } else if(menuItem.screenType == OfferMenuItem.OfferScreenType.GPORT_OFFER_MENU) {

                val intentOfferMenu = Intent(this, ActivityGPortOfferMenu::class.java)
                intentOfferMenu.putExtra("PARAMETER_ID_OFFER", idData?.toInt())
                startActivity(intentOfferMenu)
            }
        }
    }


    private fun setupList() {

        setupMenu()
        list_view.layoutManager = LinearLayoutManager(this)

        list_view.addItemDecoration(SpacingDecoration())

        list_view.adapter = adapter
    }

    private fun loadOffer() {

        val intentBundle = intent?.extras

        // Without extras or the id key, the method returns before the loading indicator is shown.
        if (intent == null || intentBundle == null) {
            return
        }
        if(!intent.hasExtra("MARKET_UNIT_OFFER_ID_BUNDLE")) {
            return
        }

        val portfolioRepository = PortfolioApiRepository()
        showLoading()
        // A null id means no request is made.
        val marketUnitOfferId = intentBundle.getString("MARKET_UNIT_OFFER_ID_BUNDLE")
        if(marketUnitOfferId != null) {

            val marketUnitOfferName = intentBundle.getString("MARKET_UNIT_OFFER_NAME_BUNDLE")

            setToolbarTitle(marketUnitOfferName)
            // Records the visit under MARKET_UNIT_OFFER with the offer id and name.
            logAnalyticsEvent(AnalyticsConstants.MARKET_UNIT_OFFER, marketUnitOfferId, marketUnitOfferName)

            // The request runs on the io scheduler and its results are delivered on the main
            // thread, so the list and the loader are touched only from the UI thread.
            disposable = portfolioRepository
                .fetchMarketUnitMatrix(marketUnitOfferId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { offerList ->

                    items.clear()
                    // Clearing first keeps items equal to the adapter's rows, so taps are resolved
                    // against the current data.
                    items.addAll(marketUnitMenuItems(offerList))

                    adapter.setOffers(items)

                    dismissLoading()
                }
                .subscribe { _, error ->

                    if (error != null) {
                        // Success is handled in doOnSuccess, so this subscriber acts only on
                        // errors, closing the loader and passing the error to handleError.
                        dismissLoading()

                        handleError(error)
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gport_simple_list)

        super.setupToolbar()

        setupList()
        loadOffer()
    }


    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops callbacks from reaching the adapter once the activity is destroyed.
        disposable?.dispose()
    }

    companion object {}
}
