/*
 * Shows one report's details in a three-page tabbed pager and opens its attached file on request.
 * onCreate reads the report from the launch intent, then subscribes to the shared team-member
 * stream. Each emission splits the report's child settings into contact and collateral entries,
 * matches contacts to team members and rebuilds the pager with overview, collateral and contact
 * pages. The first collateral entry is kept for onDownloadRequested, which the overview fragment
 * calls back into. readIntentExtras must run before initViews, because everything after it reads
 * the lateinit report, and the subscription is held in a CompositeDisposable that onDestroy
 * clears.
 */
package com.capgemini.edge.capgeminiengagement.activities.content.worldreports

import io.reactivex.disposables.CompositeDisposable
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import kotlinx.android.synthetic.main.activity_world_report_details.*
import unnamed.ExternalFilesFragment
import unnamed.ReportItem
import unnamed.TeamMemberListFragment
import unnamed.FragmentListPagerAdapter
import unnamed.WorldReportDetailFragment

class ActivityWorldReportDetails : ActivityBaseMenu(),
    WorldReportDetailFragment.ReportActionListener {

    /**
     * Holds the team-member subscription so onDestroy can drop it and the callback stops touching
     * this activity's views.
     */
    private val disposables = CompositeDisposable()

    lateinit var worldReportItemRv: ReportItem
    /**
     * Set only when a report has at least one COLLATERAL child; until then it stays uninitialized
     * and onDownloadRequested does nothing.
     */
    lateinit var fileReport : SettingCompany

    private fun readIntentExtras() {
        // The cast throws if the extra is missing, so the activity must be launched through start
        // or with the same key.
        worldReportItemRv = intent.getSerializableExtra(WORLD_REPORT_DETAILS_ITEM_EXTRA) as ReportItem
    }

    private fun initViews() {
        setupBackButton()
        loadTeamMembers()
        // Replaces the generic title set in onCreate with the report's own title.
        setToolbarTitle(worldReportItemRv.title)
    }

    @SuppressLint("CheckResult")
    private fun loadTeamMembers() {
        showLoading()
        this.disposables.add(
                TeamMemberCustom.observableTeamMemberList.subscribe {
                    val teamMemberSettings = arrayListOf<SettingCompany>()
                    val teamIdList = arrayListOf<SettingCompany>()

                    // CONTACT children name a team member through value and carry the title for
                    // that member in value2; COLLATERAL children are the report's files.
                    val childEntriesList = SettingCompanyCustom.getSettingsCompanyListByParentId(worldReportItemRv.id)
                    teamMemberSettings += childEntriesList.filter { it.code == "CONTACT" }
                    teamIdList += childEntriesList.filter { it.code == "COLLATERAL" }

                    // The first collateral entry is the file opened on download
                    teamIdList.firstOrNull()?.let { file -> fileReport = file }

                    // Tabs are shown if either list has entries, so a report with files but no
                    // contacts still gets tabs.
                    val areContacts = !teamMemberSettings.isEmpty() || !teamIdList.isEmpty()

                    val myTeamMemberList = arrayListOf<TeamMemberCustom>()

                    // Here it is the emitted team-member list. Each CONTACT setting adds every
                    // member whose idContent equals its value, tagged with that setting's value2;
                    // e.g. settings with values A and B and a single member with idContent B give
                    // one entry. A member matched by two settings is added twice, in settings
                    // order.
                    teamMemberSettings.forEach { teamSetting ->
                        myTeamMemberList += it.filter { it.idContent == teamSetting.value }
                                .map {
                                    val custom = TeamMemberCustom.fromTeamMember(it)
                                    custom.extraTitle = teamSetting.value2
                                    custom
                                }
                    }

                    val teamMemberList = TeamMemberListFragment.newInstance(myTeamMemberList)

                    val reportDetail = WorldReportDetailFragment.newInstance(worldReportItemRv)
                    // The detail fragment reports download taps back through this listener, which
                    // lands in onDownloadRequested.
                    reportDetail.setListener(this@ActivityWorldReportDetails)

                    val reportFileList = ExternalFilesFragment.newInstance(false, teamIdList)

                    // A fresh adapter on every emission replaces the pages built by any earlier
                    // emission.
                    activity_world_report_details_view_pager.adapter = FragmentListPagerAdapter(supportFragmentManager)

                    // The order of addFragment calls fixes the tab order: overview, collaterals,
                    // contacts.
                    with(activity_world_report_details_view_pager.adapter as FragmentListPagerAdapter) {
                        addFragment(reportDetail, getString(R.string.portfolio_overview))
                        addFragment(reportFileList, getString(R.string.portfolio_collaterals))
                        addFragment(teamMemberList, getString(R.string.portfolio_contacts))
                    }

                    activity_world_report_details_tabs.setViewPager(activity_world_report_details_view_pager)

                    activity_world_report_details_tabs.setBackground(UserInfo.getInstance().primaryColor)

                    if (areContacts) {
                        activity_world_report_details_tabs.setVisibility(View.VISIBLE)
                    }

                    dismissLoading()
                }

        )
    }

    override fun onDownloadRequested() {
        // Without a collateral entry the tap is ignored rather than reading an uninitialized
        // lateinit property.
        if (this::fileReport.isInitialized) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The file URL is the API base, the fixed path segment and the entry's value3 appended
            // as is.
            intent.data = Uri.parse(APIConnection.getInstance().apiurl + "portfolioadapter/v" + fileReport.value3)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_world_report_details)
        setupToolbar()
        setToolbarTitle(getString(R.string.world_reports))
        readIntentExtras()
        initViews()
    }

    override fun onDestroy() {
        // Clearing before super disposes the subscription, so a later emission cannot update a
        // destroyed view hierarchy.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val WORLD_REPORT_DETAILS_ITEM_EXTRA = "WORLD_REPORT_DETAILS_ITEM_EXTRA"

        @JvmStatic
        fun start(context: Context, worldReportItem: ReportItem) {
            val intent = Intent(context, ActivityWorldReportDetails::class.java)
            intent.putExtra(WORLD_REPORT_DETAILS_ITEM_EXTRA, worldReportItem)
            context.startActivity(intent)
        }
    }
}
