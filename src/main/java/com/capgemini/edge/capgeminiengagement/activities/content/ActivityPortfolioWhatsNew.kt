/*
 * Lists up to ten of the newest portfolio content settings, with offers and collateral merged into
 * one list, and opens the one the user picks. onCreate sets the layout and toolbar title, then
 * initialize builds the menu and calls loadItems. loadItems merges, sorts, trims and wraps the
 * settings, then hands them to an OfferAdapter whose click stream leads to openSelectedItem.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.functions.Consumer
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.helpers.DataKey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.android.synthetic.main.activity_portfolio_whatsnew.*
import unnamed.OfferAdapter
import unnamed.OfferListItem
import unnamed.SpacingDecoration

class ActivityPortfolioWhatsNew: ActivityBaseMenu() {

    /**
     * Only loadItems fills this list and nothing clears it, so each call appends another copy of
     * the entries.
     */
    private val items: ArrayList<OfferListItem> = arrayListOf()

    @SuppressLint("CheckResult")
    private fun loadItems() {

        val offersPl1 = SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(DataKey.PORTFOLIOCONTENT.toString(), SettingCompanyCustom.CompanySettings.PL1.toString())
        val collateral = SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(DataKey.PORTFOLIOCONTENT.toString(), SettingCompanyCustom.CompanySettings.COLLATERAL.toString())

        val concatWithLists: List<SettingCompany> = offersPl1 + collateral

        // newest first
        val sortedCompanies = concatWithLists.sortedWith(Comparator { lhs, rhs -> compareValues(rhs.date1, lhs.date1) })
        // Because rhs and lhs are swapped, compareValues puts entries with a null date1 after all
        // dated ones; from twelve merged entries, only the ten newest remain.
        val companies = if (sortedCompanies.size > 10) sortedCompanies.take(10) else sortedCompanies

        offers_list.layoutManager = LinearLayoutManager(this)
        offers_list.addItemDecoration(SpacingDecoration())

        for (item in companies) {
            // Collateral entries are wrapped with 202 and every other entry with 201 as the third
            // argument.
            if (item.code == SettingCompanyCustom.CompanySettings.COLLATERAL.toString())
                items.add(OfferListItem(null, item, 202))
            else
                items.add(OfferListItem(null, item, 201))
        }

        val adapter = OfferAdapter(this)

        adapter.replaceOffers(items)
        // Errors on the click stream are recorded in Crashlytics; the returned disposable is
        // dropped, which the CheckResult suppression allows.
        adapter.clickSubject.subscribe(
                Consumer { item -> openSelectedItem(item) },
                Consumer { FirebaseCrashlytics.getInstance().recordException(it) })

        offers_list.adapter = adapter
    }

    private fun openSelectedItem(item : OfferListItem) {
        // Only PL1 codes open as offers; collateral and any other code opens as a file.
        if(item.settingCompany.code== SettingCompanyCustom.CompanySettings.PL1.toString())
            PortfolioHelper.openOffer(this, item.settingCompany)
        else
            PortfolioHelper.openFile(this, item.settingCompany)
    }

    fun initialize() {
        setupMenu()
        loadItems()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portfolio_whatsnew)
        super.setupToolbar()
        super.setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOWHATSNEW.toString()))
        initialize()
    }
}
