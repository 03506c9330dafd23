/*
 * Lists the market sectors of one organisation and opens the market units list for a tapped
 * sector. onCreate reads the organisation id and title from the intent extras, sets the toolbar,
 * then loadMarketUnits fetches the sectors on the io scheduler and builds the adapter and
 * RecyclerView on the main thread. Each sector click starts ActivityPortfolioMarketUnitsList with
 * the sector id and title as extras.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import unnamed.MarketSectorAdapter
import unnamed.PortfolioApiRepository
import unnamed.ResourceIds
import unnamed.SpacingDecoration

class ActivityPortfolioOrganisationMarketUnitList : ActivityBaseMenu() {

    /**
     * Extra keys the caller must use: the organisation id is read as an Int and the title as a
     * String.
     */
    companion object {
        const val MARKET_UNIT_TITLE_ORGANISATION_BUNDLE = "MARKET_UNIT_TITLE_ORGANISATION_BUNDLE"
        const val MARKET_UNIT_ID_ORGANISATION_BUNDLE = "MARKET_UNIT_ID_ORGANISATION_BUNDLE"
    }

    private fun initLayout() {
        setupToolbar()
        setupBackButton()
    }

    @SuppressLint("CheckResult")
    private fun loadMarketUnits(id: String) {
        val apiRepository = PortfolioApiRepository()
        showLoading()
        apiRepository
                .fetchSectorsByOrganisation(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    dismissLoading()
                    // The label lets the inner with block assign this adapter, not the
                    // RecyclerView, as adapter.
                    with(MarketSectorAdapter(this, it)) sectorAdapter@{
                        with(findViewById<RecyclerView>(ResourceIds.list_view)) {
                            layoutManager = LinearLayoutManager(this@ActivityPortfolioOrganisationMarketUnitList)
                            addItemDecoration(
                                    SpacingDecoration()
                            )
                            adapter = this@sectorAdapter
                        }

                        // The click subscription is created per successful load and its result is
                        // not kept.
                        clickSubject.subscribe {
                            startActivity(Intent(this@ActivityPortfolioOrganisationMarketUnitList, ActivityPortfolioMarketUnitsList::class.java)
                                    .apply {
                                        putExtra(
                                                "MARKET_UNIT_ID_EXTRAS",
                                                it.id.toString()
                                        )
                                        putExtra("MARKET_UNIT_SECTION_NAME", it.title?.value)
                                    })
                        }
                    }
                }, Consumer { dismissLoading() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gport_simple_list)
        ButterKnife.bind(this)
        super.setupMenu()
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOMARKETUNITS.toString()))
        initLayout()

        // A missing key reads as 0, giving "0"; with no extras at all the null Int becomes the
        // string "null", which is still passed to loadMarketUnits.
        val idOrganisation = intent.extras?.getInt(MARKET_UNIT_ID_ORGANISATION_BUNDLE).toString()
        setToolbarTitle(intent.extras?.getString(MARKET_UNIT_TITLE_ORGANISATION_BUNDLE))
        loadMarketUnits(idOrganisation)
    }
}
