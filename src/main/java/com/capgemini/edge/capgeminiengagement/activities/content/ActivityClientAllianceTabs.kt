/*
 * Builds a tabbed screen for one client read from the launching intent. Each tab's fragment goes
 * into a map keyed by Tab, and the pager is built from that map in tab id order. The overview tab
 * is added at once. Offers and collaterals come either from a zip of two repository calls or
 * straight from company settings, depending on one company setting. Contacts come from a
 * repository call handled on the main thread. Each asynchronous result ends in setupViewPager, so
 * the pager may be rebuilt as tabs arrive, and all subscriptions sit in one CompositeDisposable
 * disposed in onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.Client
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground
import unnamed.ClientAllianceOverviewFragment
import unnamed.ExternalFileRepository
import unnamed.ExternalFilesListFragment
import unnamed.ExternalFilesFragment
import unnamed.TeamMemberListFragment
import unnamed.HtmlUtils
import unnamed.OfferListFragment
import unnamed.OffersListFragment
import unnamed.PortfolioCommonData
import unnamed.PortfolioRepository
import unnamed.ResourceIds
import unnamed.FragmentListPagerAdapter
import unnamed.UiStyleName

/**
 * Screen showing a client's overview, offers, collaterals and contacts as pager tabs; offer items
 * clicked in the offers list come back through onItemClicked.
 */
class ActivityClientAllianceTabs : ActivityBaseMenu(), OfferListFragment.OnItemClickListener {

    /**
     * The id decides tab order through TabOrderComparator, and the title becomes the page title in
     * the adapter.
     */
    enum class Tab(val id: Int, val title: String) {
        OVERVIEW(1, "Overview"),
        OFFERS(2, "Offers"),
        COLLATERAL(3, "Collaterals"),
        CONTACTS(4,"Contacts")
    }

    companion object Launcher {
        /**
         * Stores the client under "PARAMETER_CLIENT", the key loadClientData checks and reads back
         * with getSerializableExtra.
         */
        fun createIntent(context: Context, client: Client): Intent {
            val intent = Intent(context, ActivityClientAllianceTabs::class.java)
            intent.putExtra("PARAMETER_CLIENT", client)
            return intent
        }
    }

    /**
     * Filled from several callbacks; keys are Tab values, so a second result for the same tab
     * replaces the fragment instead of adding a page.
     */
    val tabFragments = HashMap<Tab, Fragment>()
    /**
     * One adapter for the activity's lifetime; setupViewPager clears and refills it rather than
     * creating a new one.
     */
    private val pagerAdapter = FragmentListPagerAdapter(supportFragmentManager)
    private val disposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    private fun loadClientData() {
        // Without the extra no loading indicator is shown and no tabs are ever set up.
        if (intent.hasExtra("PARAMETER_CLIENT")) {
            showLoading()
            val client = intent.getSerializableExtra("PARAMETER_CLIENT") as Client
            setToolbarTitle(client.name)

            tabFragments[Tab.OVERVIEW] = ClientAllianceOverviewFragment.newInstance(client)
            val offersSettingCompanyList =
                    SettingCompanyCustom.getSettingCompanyListByCodeAndValue("CLIENTOFFER", client.idClient)
            // The value is lowercased before comparing, so "TRUE" also selects this path; a
            // missing setting or null value takes the else branch.
            val useHomeScreenCompanySetting: SettingCompany? = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.USEPORTFOLIOHOMESCREEN.toString())
            if (useHomeScreenCompanySetting?.value?.lowercase() == "true") {
                    val collateralsSettingCompanyList =
                            SettingCompanyCustom.getSettingCompanyListByCodeAndValue(SettingCompanyCustom.CompanySettings.COLLATERAL.toString(), client.idClient)

                    // mapNotNull drops settings with no value2, so the id lists may be empty.
                    val extraFileIDs = collateralsSettingCompanyList.mapNotNull { it.value2 }
                    val collaterals = ExternalFileRepository().getExternalFiles(extraFileIDs)
                    val offerIds = offersSettingCompanyList.mapNotNull { it.value2 }
                    val offers = PortfolioRepository().fetchOffers(offerIds)

                    // zip emits only when both sources succeed; if either fails, the error handler
                    // still builds the pager from whatever tabs exist by then, and offers and
                    // collaterals are left out.
                    disposables.add(Single.zip(offers, collaterals, { offers, collaterals ->
                        if (offers.isNotEmpty()) {
                            // Titles are HTML-unescaped and fall back to an empty string; the
                            // offer id is kept as text and parsed back to Int in onItemClicked.
                            tabFragments[Tab.OFFERS] = OfferListFragment.newInstance(offers.map { PortfolioCommonData(title = HtmlUtils.unescape(it.title?.value) ?: "", idData = it.id.toString(), type = UiStyleName.Button) })
                        }
                        if (collaterals.isNotEmpty()) {
                            tabFragments[Tab.COLLATERAL] = ExternalFilesListFragment.newInstance(collaterals)
                        }
                        runOnUiThread {
                            setupViewPager()
                        }
                    }).subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ }, { setupViewPager() })
                    )
                } else {
                    // Each offer setting is replaced by its parent setting; the !! throws if a
                    // parent id has no matching setting.
                    val offers = offersSettingCompanyList.map { SettingCompanyCustom.getSettingCompanyById(it.idSettingCompanyParent)!! }
                    if (offers.isNotEmpty()) {
                        tabFragments[Tab.OFFERS] = OffersListFragment.newInstance(offers)
                    }
                    // This path looks collaterals up by the fifth value field, not by value2 as
                    // the zip path does.
                    val collaterals = SettingCompanyCustom.getSettingCompanyListByCodeAndValue5(SettingCompanyCustom.CompanySettings.COLLATERAL.toString(), client.idClient)
                    if (collaterals.isNotEmpty()) {
                        tabFragments[Tab.COLLATERAL] = ExternalFilesFragment.newInstance(false, collaterals)
                    }
                }

                // Load the contacts tab
                val teamMembersRelationsSC = SettingCompanyCustom.getSettingCompanyListByCodeAndValue3(SettingCompanyCustom.CompanySettings.CONTACT.toString(), client.idClient)
                // On error data is null, so the contacts tab is skipped, but setupViewPager still
                // runs and dismisses loading.
                disposables.add(
                        TeamMemberRepository()
                        .getTeamMembersListByIdContents(teamMembersRelationsSC.map { it.value })
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {data,error->
                            if(data!=null && data.isNotEmpty()){
                                tabFragments[Tab.CONTACTS] = TeamMemberListFragment.newInstance(data)
                            }
                            setupViewPager()

                        }
                )
        }
    }



    /**
     * Called by every asynchronous path, so dismissLoading may run more than once.
     */
    private fun setupViewPager() {
        dismissLoading()
        // Rebuilds only when the tab count changed. For example, count 0 and two tabs gives a
        // rebuild; a later call that added nothing finds 2 equals 2 and skips it.
        if (pagerAdapter.count != tabFragments.size) {
            pagerAdapter.clearFragments()

            // Sorting by id keeps the order Overview, Offers, Collaterals, Contacts; if Offers is
            // absent the pages are Overview, Collaterals, Contacts.
            tabFragments.toSortedMap(TabOrderComparator()).forEach {
                pagerAdapter.addFragment(it.value, it.key.title)
            }

            val viewPager = findViewById<ViewPager>(ResourceIds.activity_gport_pager)
            viewPager.adapter = pagerAdapter

            val tabs = findViewById<CustomSmartTabLayoutWithBackground>(ResourceIds.activity_gport_tabs)
            tabs.setViewPager(viewPager)
        }
    }

    override fun onItemClicked(item: PortfolioCommonData) {
        // Items with a null or empty id are ignored; a non-numeric id makes toInt throw
        // NumberFormatException.
        if(!item.idData.isNullOrEmpty()) {
            val newIntent = Intent(applicationContext, ActivityGPortOfferMenu::class.java)
            newIntent.putExtra("PARAMETER_ID_OFFER", item.idData!!.toInt())
            startActivity(newIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before loadClientData, because setupViewPager looks up the pager
        // and tab views by id.
        setContentView(R.layout.activity_gport_simple_tabs)

        super.setupMenu()
        setupToolbar()
        setupMenu()
        setupBackButton()

        loadClientData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops pending zip and contact results, so they do not touch the views after
        // destruction.
        disposables.dispose()
    }
}
