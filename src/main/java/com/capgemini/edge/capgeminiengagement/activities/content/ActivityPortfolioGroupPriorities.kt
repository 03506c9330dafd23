/*
 * Lists the company's portfolio priority settings as rows in a RecyclerView that plays a fall-down
 * animation when it is laid out. A tap on a row either opens ActivityPortGroupPriorities or opens
 * the offer directly, depending on a company setting flag. onCreate loads the animation before
 * calling initialize(), because loadPriorities reads it when it wires the list.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.helpers.DataKey
import kotlinx.android.synthetic.main.activity_portfolio_group_priorities.*
import unnamed.AnimatedAdapterFactory
import unnamed.OfferAdapter
import unnamed.OfferListItem
import unnamed.SpacingDecoration

class ActivityPortfolioGroupPriorities : ActivityBaseMenu() {

    /**
     * Only loadPriorities fills this list, and it appends without clearing first.
     */
    private val portfolioItems: ArrayList<OfferListItem> = ArrayList()
    private var layoutAnimation : LayoutAnimationController? = null

    /**
     * The PORTFOLIO_GPORTSTRUCTURE setting picks the destination. When it is true, the tapped
     * setting goes as the PARAMETER_PRIORITY extra to ActivityPortGroupPriorities. Otherwise
     * PortfolioHelper opens it as an offer at once.
     */
    private fun onPriorityClicked(item: OfferListItem) {
        if(SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.PORTFOLIO_GPORTSTRUCTURE.toString())) {
            val intent = Intent(this, ActivityPortGroupPriorities::class.java)
            intent.putExtra("PARAMETER_PRIORITY", item.settingCompany)
            startActivity(intent)
        } else {
            PortfolioHelper.openOffer(this,  item.settingCompany)
        }
    }

    fun initialize(){
        setupToolbar()
        setupMenu()
        setupBackButton()
        loadPriorities()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portfolio_group_priorities)
        super.setupMenu()
        super.setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOGROUPPRIORITIES.toString()))
        // This must run before initialize(). Otherwise loadPriorities would assign a null
        // controller and the list would show no animation.
        layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)
        initialize()
    }

    @SuppressLint("CheckResult")
    private fun loadPriorities() {
        // Takes settings of type PORTFOLIOCONTENT with code PORTFOLIOPRIORITY. Each one becomes a
        // row with no header text and item kind 201.
        val ambassadorsList = SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(DataKey.PORTFOLIOCONTENT.toString(), SettingCompanyCustom.CompanySettings.PORTFOLIOPRIORITY.toString())
        offers_list.layoutManager = LinearLayoutManager(this)
        offers_list.addItemDecoration(SpacingDecoration())
        for(s in ambassadorsList) {
            portfolioItems.add(OfferListItem(null, s, 201))
        }

        val adapter = OfferAdapter(this)
        // Every click item emitted by the adapter is routed to onPriorityClicked. The subscription
        // result is not kept, which is what the CheckResult suppression covers.
        adapter.clickSubject.subscribe{x -> onPriorityClicked(x)}

        offers_list.layoutAnimation = layoutAnimation
        offers_list.adapter = AnimatedAdapterFactory.wrapWithAnimation(adapter)
        // The data goes to the inner adapter after it has been wrapped and attached to the list.
        adapter.replaceOffers(portfolioItems)
    }
}
