/*
 * Lists a market unit's categories, each followed by its value chains, and opens
 * ActivityPortfolioMarketUnitOffer for the tapped row. onCreate sets the layout and toolbar,
 * attaches the adapter in setupList, then calls loadMarketUnits. That method reads the unit id and
 * section name from the extras, fetches the term value chains off the main thread, and flattens
 * them into header and button rows. onSectionSelected forwards the tapped id and name under the
 * keys that ActivityPortfolioMarketUnitOffer.loadOffer reads, and onDestroy disposes the request.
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
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString
import kotlinx.android.synthetic.main.activity_gport_simple_list.*
import org.apache.commons.text.StringEscapeUtils
import unnamed.PortfolioCommonData
import unnamed.MenuItemType
import unnamed.PortfolioSectionAdapter
import unnamed.PortfolioApiRepository
import unnamed.SectionListener
import unnamed.SpacingDecoration

class ActivityPortfolioMarketUnitsList : ActivityBaseMenu(), SectionListener {
    private var disposable: Disposable? = null

    val adapter = PortfolioSectionAdapter(this, ArrayList(), this)

    /**
     * The row type is not checked here; whatever id and name the adapter passes are forwarded.
     */
    override fun onSectionSelected(idData: String?, nameData: String?) {

        val intentOffer = Intent(this, ActivityPortfolioMarketUnitOffer::class.java)
        intentOffer.putExtra("MARKET_UNIT_OFFER_ID_BUNDLE", idData)
        intentOffer.putExtra("MARKET_UNIT_OFFER_NAME_BUNDLE", nameData)

        startActivity(intentOffer)
    }


    private fun setupList() {

        setupMenu()
        list_view.layoutManager = LinearLayoutManager(this)

        list_view.addItemDecoration(SpacingDecoration())

        list_view.adapter = adapter
    }

    private fun loadMarketUnits() {

        val intentBundle = intent?.extras
        val portfolioRepository = PortfolioApiRepository()

        // Without extras or the id key, neither the title nor the list is loaded.
        if (intentBundle == null || !intentBundle.containsKey("MARKET_UNIT_ID_EXTRAS")) {
            return
        }

        // Show the section title of the market unit
        super.setToolbarTitle(intentBundle.getString("MARKET_UNIT_SECTION_NAME"))

        // A null id stored under the key ends the load before the loading indicator is shown.
        val marketUnitId = intentBundle.getString("MARKET_UNIT_ID_EXTRAS") ?: return
        val request = portfolioRepository.fetchTermValueChains(marketUnitId)

        // A failed request dismisses the loading indicator through the error callback.
        showLoading()

        disposable = request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ marketUnitList ->

                dismissLoading()
                // Rows keep the response's category order. For example, category A with chains x
                // and y, then category B with none, gives Header A, Button x, Button y, Header B.
                val items = mutableListOf<PortfolioCommonData>()

                // Add all categories and their value chains to the list
                marketUnitList.values.forEach { category ->

                    val valueChainTitle = RenderedString(StringEscapeUtils.unescapeHtml4(category.name)).value

                    // The header row carries the category's termId. The name is HTML-unescaped
                    // first, so "R&amp;D" shows as "R&D".
                    items.add(PortfolioCommonData(valueChainTitle, idData = category.termId.toString(), type = MenuItemType.Header))

                    // A category whose valueChains is null adds only its header.
                    category.valueChains?.forEach { offer ->

                        val valueChainName = RenderedString(StringEscapeUtils.unescapeHtml4(offer.name)).value
                        // Button rows carry the value chain id, which the next screen receives as
                        // MARKET_UNIT_OFFER_ID_BUNDLE.
                        items.add(PortfolioCommonData(valueChainName, idData = offer.id.toString(), type = MenuItemType.Button))
                    }
                }

                adapter.setOffers(items)
            }, { dismissLoading() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gport_simple_list)

        super.setupToolbar()

        setupList()
        loadMarketUnits()
    }

    override fun onDestroy() {

        // Disposing before super.onDestroy stops any late result from updating the adapter.
        disposable?.dispose()

        super.onDestroy()
    }

    companion object {
    }
}
