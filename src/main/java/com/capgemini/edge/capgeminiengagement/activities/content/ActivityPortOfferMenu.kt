/*
 * Shows one portfolio offer as a tabbed pager built from the section setting passed in the launch
 * intent. onCreate reads that setting, then loadContent subscribes to the team member list, and
 * each emission stores the list and rebuilds the adapter and all tabs. The section's child
 * settings are split by code into collateral, contact and portfolio info groups. Contact settings
 * are turned into team members through findTeamMember, which searches the stored list. The pages
 * are overview, details, collaterals and, only when some contact is found, contacts; the
 * subscription is kept in disposables until onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.disposables.CompositeDisposable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayout
import unnamed.AnalyticsConstants
import io.reactivex.functions.Consumer
import unnamed.ExternalFilesFragment
import unnamed.PortOfferOverviewFragment
import unnamed.PortfolioOfferOverviewFragment
import unnamed.FragmentListPagerAdapter
import unnamed.TeamMemberListFragment
import unnamed.UiUtils

class ActivityPortOfferMenu : ActivityBaseMenu() {

    private var viewPager: ViewPager? = null
    private var settingCompany: SettingCompany? = null
    private var businessPriorityLayout: LinearLayout? = null
    /**
     * Holds the team-list subscription so onDestroy can stop it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Latest team member list from the subscription; it is empty until the first emission, so
     * findTeamMember returns null before then.
     */
    private var teamMemberCustoms: List<TeamMemberCustom> = ArrayList()
    private var priorityOfferView: TextView? = null

    private fun loadContent() {
        setupMenu()
        setupBackButton()
        // Without a section setting only the menu and back button are set up and no tabs are
        // built.
        settingCompany?.let { loadPortfolioOffers() }
    }

    private fun loadPortfolioOffers() {
        showLoading()
        // Each emission of the team list creates a new adapter with every tab, so the pages always
        // reflect the latest list.
        disposables.add(
            TeamMemberCustom.observableTeamMemberList
                .subscribe(Consumer { teamMemberCustoms ->
                    this@ActivityPortOfferMenu.teamMemberCustoms = teamMemberCustoms
                    val tabLayout = findViewById<CustomSmartTabLayout>(R.id.tabs)
                    viewPager = findViewById(R.id.viewpager)
                    val adapter = FragmentListPagerAdapter(supportFragmentManager)
                    viewPager?.adapter = adapter
                    businessPriorityLayout = findViewById(R.id.businesspriority)
                    // The banner is shown only when value3 is exactly "highlight"; a null or other
                    // value leaves the visibility the layout defines.
                    settingCompany?.value3?.let {
                        if (settingCompany?.value3 == "highlight") {
                            businessPriorityLayout?.visibility = View.VISIBLE
                            businessPriorityLayout?.setBackgroundColor(UserInfo.getInstance().primaryColor.color)
                            priorityOfferView = findViewById(R.id.priorityOffer)
                            UiUtils(this@ActivityPortOfferMenu).applyRegularFont(priorityOfferView)
                        }
                    }
                    val collateralSettings = ArrayList<SettingCompany>()
                    val contactSettings = ArrayList<SettingCompany>()
                    val portfolioInfoSettings = ArrayList<SettingCompany>()
                    // The loop variable shadows the field: the parent id passed here is the
                    // field's, but inside the loop settingCompany is each child setting.
                    for (settingCompany in SettingCompanyCustom.getSettingsCompanyListByParentId(
                        settingCompany?.idSettingCompany
                    )) {
                        // Codes are compared exactly, so a child with any other code lands in no
                        // group.
                        if (settingCompany.code == "COLLATERAL") {
                            collateralSettings.add(settingCompany)
                        } else if (settingCompany.code == "CONTACT") {
                            contactSettings.add(settingCompany)
                        } else if (settingCompany.code == SettingCompanyCustom.CompanySettings.PORTFOLIOINFO.toString()) {
                            portfolioInfoSettings.add(settingCompany)
                        }
                    }
                    val highlightedContactSettings: MutableList<SettingCompany> = ArrayList()
                    for (settingCompany in contactSettings) {
                        // An intValue1 of 1 marks a highlighted contact; for contacts with
                        // intValue1 of 1, 0 and 1, two go to the overview.
                        if (settingCompany.intValue1 == 1) {
                            highlightedContactSettings.add(settingCompany)
                        }
                    }
                    val highlightedContacts = ArrayList<TeamMemberCustom>()
                    for (highlightedContactSetting in highlightedContactSettings) {
                        // value holds the member's idContent, and settings whose id matches no
                        // member are skipped.
                        val teamMemberCustom = highlightedContactSetting.value?.let { findTeamMember(it) }
                        if (teamMemberCustom != null) {
                            // This sets extraTitle, taken from value2, on the member object held
                            // in teamMemberCustoms itself.
                            teamMemberCustom.extraTitle = highlightedContactSetting.value2
                            highlightedContacts.add(teamMemberCustom)
                        }
                    }
                    val detailSettings: MutableList<SettingCompany> = ArrayList()
                    for (settingCompany in portfolioInfoSettings) {
                        // Info settings whose value2 is the vision or business pain point type go
                        // to the overview. For example, from three info settings typed vision,
                        // pain point and something else, two go to the overview and one goes to
                        // details.
                        if (settingCompany.value2 == SettingCompanyCustom.CompanySettings.PORTFOLIOOFFERTYPE_VISION.toString() || settingCompany.value2 == SettingCompanyCustom.CompanySettings.PORTFOLIOOFFERTYPE_BUSINESSPAINPOINT.toString()) {
                            detailSettings.add(settingCompany)
                        }
                    }
                    // Info settings not shown in the overview go to the details tab
                    val remainingInfoSettings = portfolioInfoSettings.minus(detailSettings)
                    adapter.addFragment(
                        PortfolioOfferOverviewFragment.Companion.newInstance(
                            detailSettings,
                            highlightedContacts,
                            settingCompany!!
                        ), getString(R.string.portfolio_overview)
                    )
                    adapter.addFragment(
                        PortOfferOverviewFragment.newInstance(remainingInfoSettings),
                        getString(R.string.portfolio_details)
                    )
                    adapter.addFragment(
                        ExternalFilesFragment.newInstance(
                            true,
                            collateralSettings
                        ), getString(R.string.portfolio_collaterals)
                    )
                    // Every contact that can be found is listed here, highlighted or not, so a
                    // highlighted member appears on both the overview and contacts tabs.
                    val selectedContacts = ArrayList<TeamMemberCustom?>()
                    for (contactSetting in contactSettings) {
                        val teamMember = contactSetting.value?.let { findTeamMember(it) }
                        if (teamMember != null) {
                            val teamMemberCustom: TeamMemberCustom? =
                                TeamMemberCustom.Companion.fromTeamMember(
                                    teamMember
                                )
                            teamMemberCustom?.extraTitle = contactSetting.value2
                            selectedContacts.add(teamMemberCustom)
                        }
                    }
                    // The contacts tab is added only when at least one contact is found, so the
                    // pager has three or four pages.
                    if (selectedContacts.size > 0) {
                        adapter.addFragment(
                            TeamMemberListFragment.newInstance(
                                selectedContacts as MutableList<TeamMemberCustom>?
                            ), getString(R.string.portfolio_contacts)
                        )
                    }
                    dismissLoading()
                    // The tab strip is bound last, once the adapter holds every page.
                    tabLayout.setViewPager(viewPager)
                })
        )
    }


    /**
     * Linear search by idContent: the first match wins, and null comes back when no member has
     * that id.
     */
    private fun findTeamMember(personId: String): TeamMemberCustom? {
        for (teamMemberCustom in teamMemberCustoms) {
            if (teamMemberCustom.idContent == personId) {
                return teamMemberCustom
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portfolio_offer_menu)
        super.setupToolbar()
        getIntent().getExtras()?.let {
            // The section setting arrives serialized under sectionKey. Without extras the field
            // stays null and no tabs load.
            settingCompany = it.getSerializable(sectionKey) as SettingCompany
            setToolbarTitle(settingCompany?.value)
            logAnalyticsEvent(AnalyticsConstants.EVENT_PORTFOLIO_OFFER, settingCompany?.idContent, settingCompany?.value)
        }
        loadContent()
    }

    override fun onDestroy() {
        // Disposing first keeps later team-list emissions from rebuilding tabs on a destroyed
        // activity.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * Extras key under which callers must put the section setting that onCreate reads.
         */
        val sectionKey: String
            get() = "section"
    }
}
