/*
 * Lists the offers of one organisation passed in the intent and opens the offer menu for the offer
 * that is tapped. onCreate requires the serialized organisation extra, creates the repository,
 * configures the list and starts a single fetch. The result is mapped into PortfolioCommonData
 * rows and handed to the section adapter. The subscription is held in a CompositeDisposable, which
 * onDestroy disposes so the callback cannot touch views afterwards.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisation
import kotlinx.android.synthetic.main.activity_gport_simple_list.*
import unnamed.UiUtils
import org.jsoup.Jsoup
import unnamed.PortfolioSectionAdapter
import unnamed.PortfolioCommonData
import unnamed.PortfolioRepository
import unnamed.SectionListener
import unnamed.SpacingDecoration

class ActivityGPortOrganisationOffersList : ActivityBaseMenu(), SectionListener {

    private lateinit var organisation: PortfolioOrganisation
    private lateinit var offerRepository: PortfolioRepository
    private val disposables = CompositeDisposable()
    /**
     * Created empty at construction and filled once loadOffers receives data.
     */
    private val adapter = PortfolioSectionAdapter(this, ArrayList(), this)

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gport_simple_list)
        super.setupToolbar()
        // The hard cast throws if the extra is missing or has another type.
        organisation = intent.extras?.getSerializable("PARAMETER_ORGANISATION") as PortfolioOrganisation
        offerRepository = PortfolioRepository()
        setupList()
        loadOffers()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun setupList() {
        setToolbarTitle(Jsoup.parse(organisation.title?.value ?: "").text())
        setupBackButton()
        list_view.layoutManager = LinearLayoutManager(this)
        list_view.addItemDecoration(SpacingDecoration())
        list_view.adapter = adapter
    }

    private fun loadOffers() {
        val data = mutableListOf<PortfolioCommonData>()
        showLoading()
        // The fetch runs on the io scheduler, and the result is delivered on the main thread so
        // that the adapter and loading updates happen on the UI thread.
        disposables.addAll(offerRepository
            .fetchOrganisationOffer(organisation.id.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { portfolioOfferOrGroupPriorityConnection, throwable ->

                dismissLoading()
                if (throwable != null) {
                    handleError(throwable)
                } else {
                    // The !! relies on the result being non-null whenever there is no error.
                    val entryList = portfolioOfferOrGroupPriorityConnection!!.offers
                    entryList.values.forEach {
                        // A null title becomes an empty string, and the id is kept as a string for
                        // onSectionSelected.
                        data.add(PortfolioCommonData(UiUtils.removeAmpInText(it.postTitle ?: ""), idData = it.id.toString()))
                    }
                    // Rows follow the iteration order of the offers map's values.
                    adapter.setOffers(data)
                }
            })
    }

    override fun onSectionSelected(sectionId: String?, sectionTitle: String?) {
        // A null id is ignored. Otherwise the id is later parsed with toInt, and the sub-offers
        // flag keeps its default of false.
        sectionId?.let {
            startActivity(ActivityGPortOfferMenu.createIntentForOffer(this, it))
        }
    }
}
