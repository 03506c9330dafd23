/*
 * Lists the offers that belong to one portfolio group. The group setting arrives serialized in the
 * intent. Its child settings are looked up by parent id, and each child's value is resolved as the
 * id of another setting. Each resolved setting becomes an OfferListItem, and clicks from the
 * adapter are routed to PortfolioHelper.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import kotlinx.android.synthetic.main.activity_port_group_priorities.*
import unnamed.OfferAdapter
import unnamed.OfferListItem
import unnamed.SpacingDecoration

class ActivityPortGroupPriorities : ActivityBaseMenu() {

    /**
     * Stays uninitialized when the intent has no extras, and refreshPriorities then skips loading.
     */
    private lateinit var settingCompany: SettingCompany

    /**
     * It is cleared at the start of each loadOffers call before the offers are added again.
     */
    private val offerItems = arrayListOf<OfferListItem>()

    companion object {
        const val KEY_PARAM_PRIORITY = "PARAMETER_PRIORITY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_port_group_priorities)

        super.setupToolbar()
        intent.extras?.apply {
            settingCompany = (getSerializable(KEY_PARAM_PRIORITY)) as SettingCompany
            val title = settingCompany.value
            setToolbarTitle(title)
        }

        refreshPriorities()
    }

    /**
     * Can be called again: the menu is set up again, and the list is rebuilt only once the group
     * is known.
     */
    fun refreshPriorities() {
        setupMenu()
        if(this::settingCompany.isInitialized){
            loadOffers()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadOffers() {

        val companySettings = SettingCompanyCustom.getSettingsCompanyListByParentId(settingCompany.idSettingCompany)

        offers_list.run {
            layoutManager = LinearLayoutManager(this@ActivityPortGroupPriorities)
            addItemDecoration(SpacingDecoration())
        }

        // Clearing first lets repeated calls rebuild the list.
        offerItems.clear()
        companySettings.forEach { settingCompanyOffer ->

            val offerSetting = SettingCompanyCustom.getSettingCompanyById(settingCompanyOffer.value)

            // Children whose value matches no setting are skipped, so the list can be shorter than
            // companySettings.
            offerSetting?.let {
                offerItems.add(OfferListItem(null, it, 201))
            }
        }

        // A new adapter is built on each call, and its click stream opens the tapped offer.
        val offerAdapter = OfferAdapter(this)
        offerAdapter.replaceOffers(offerItems)
        offerAdapter.clickSubject.subscribe { offerListItem ->
            openOffer(offerListItem)
        }
        offers_list.adapter = offerAdapter
    }

    private fun openOffer(offerListItem: OfferListItem) {
        PortfolioHelper.openOffer(this, offerListItem.settingCompany)
    }
}
