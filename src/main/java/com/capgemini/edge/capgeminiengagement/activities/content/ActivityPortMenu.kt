/*
 * Builds a tabbed portfolio screen for one section. It reads a title and a section id from the
 * intent and loads the section's child settings. It splits them by code into three groups, PL0,
 * CORESOLUTION and EMERGINGSOLUTION, each passed to its own OffersListFragment. The pages appear
 * in that order, and settings with any other code show on no tab.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout
import unnamed.OffersListFragment
import unnamed.FragmentTitleAdapter

class ActivityPortMenu : ActivityBaseMenu() {

    private var viewPager: ViewPager? = null
    /**
     * Null when the intent has no extras; it is passed to the lookup as it is.
     */
    private var sectionId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portfolio)
        super.setupToolbar()

        intent.extras?.run {
            super.setToolbarTitle(this.getString(TITLE_KEY))
            sectionId = this.getString(SECTION_ID_KEY)
        }

        initView()
    }

    private fun initView() {
        setupMenu()
        setupTabs()
    }

    private fun setupTabs() {
        // The layout holds a CustomSmartTabLayout, and it is used here through its SmartTabLayout
        // type.
        val tabs: SmartTabLayout = findViewById<CustomSmartTabLayout>(R.id.tabs)

        viewPager = findViewById(R.id.viewpager)

        val adapter = FragmentTitleAdapter(supportFragmentManager)

        val fragmentPortActivityOffer = OffersListFragment()
        val fragmentPortActivityCoreSolution = OffersListFragment()
        val fragmentPortActivityEmergingSolution = OffersListFragment()


        // One lookup serves all three tabs, and each tab filters the same list.
        val listSettings = SettingCompanyCustom.getSettingsCompanyListByParentId(sectionId)

        val fragmentBundle = Bundle()
        // The cast relies on Kotlin's filter building an ArrayList, which is Serializable. A group
        // with no matching settings gets an empty list.
        fragmentBundle.putSerializable(OffersListFragment.getArgumentKey(),
                listSettings.filter { it.code == SettingCompanyCustom.CompanySettings.PL0.toString() } as ArrayList<SettingCompany>)
        fragmentPortActivityOffer.arguments = fragmentBundle
        adapter.addFragment(fragmentPortActivityOffer, this.getString(R.string.portfolio_offer_portfolio))

        val coreSolutionBundle = Bundle()
        coreSolutionBundle.putSerializable(OffersListFragment.getArgumentKey(),
                listSettings.filter { it.code == SettingCompanyCustom.CompanySettings.CORESOLUTION.toString() } as ArrayList<SettingCompany>)
        fragmentPortActivityCoreSolution.arguments = coreSolutionBundle
        adapter.addFragment(fragmentPortActivityCoreSolution, this.getString(R.string.portfolio_core_solution))

        val emergingSolutionBundle = Bundle()
        emergingSolutionBundle.putSerializable(OffersListFragment.getArgumentKey(),
                listSettings.filter { it.code == SettingCompanyCustom.CompanySettings.EMERGINGSOLUTION.toString() } as ArrayList<SettingCompany>)
        fragmentPortActivityEmergingSolution.arguments = emergingSolutionBundle
        adapter.addFragment(fragmentPortActivityEmergingSolution, this.getString(R.string.portfolio_emergin_solution))

        // The adapter is attached and the tabs bound only after all three pages are added, so every
        // title appears.
        viewPager?.adapter = adapter
        tabs.setViewPager(viewPager)
    }

    /**
     * Callers must put the title and section id under these keys.
     */
    companion object {
        private const val TITLE_KEY = "title"
        private const val SECTION_ID_KEY ="idSection"
    }
}
