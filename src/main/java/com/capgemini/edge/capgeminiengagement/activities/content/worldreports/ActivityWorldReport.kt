/*
 * Lists portfolio reports and opens one when it is tapped. loadReports turns the SettingCompany
 * entries for the portfolio content type and report code into ReportItem objects and shows them in
 * a RecyclerView. This activity acts as the adapter's click listener. A click passes the chosen
 * ReportItem to ActivityWorldReportDetails.start.
 */
package com.capgemini.edge.capgeminiengagement.activities.content.worldreports

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.helpers.DataKey
import unnamed.ClickListener
import unnamed.ReportItem
import unnamed.ResourceIds
import unnamed.WorldReportAdapter

class ActivityWorldReport : ActivityBaseMenu(), ClickListener<Any>
{
    //region - Overrides
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_world_report)
        super.setupToolbar()

        super.setToolbarTitle(getString(R.string.world_reports))

        loadReports()
        setupLayout()
    }

    override fun onItemClick(worldReportItem: Any)
    {
        // The adapter is given only ReportItem objects, so the cast relies on it passing one of
        // them back.
        ActivityWorldReportDetails.start(this, worldReportItem as ReportItem)
    }
    //endregion

    //region - Helpers
    private fun setupLayout()
    {
        setupMenu()
        setupBackButton()
        setupToolbar()
    }

    private fun loadReports()
    {
        val reportItemsObjects = ArrayList<ReportItem>()
        val settingCompanyList = SettingCompanyCustom.getSettingsCompanyListByTypeAndCode(DataKey.PORTFOLIOCONTENT.toString(), SettingCompanyCustom.CompanySettings.PORTFOLIOREPORT.toString())

        settingCompanyList.forEach{
            // Fields are passed by position as idSettingCompany, value3, value, valueDescription,
            // value2 and idContent, so this order must match ReportItem's constructor.
            reportItemsObjects.add(ReportItem(it.idSettingCompany,it.value3,it.value,it.valueDescription,it.value2,it.idContent))
        }

        val worldReportRecyclerView = findViewById<RecyclerView>(ResourceIds.recycler_view_world_report)
        worldReportRecyclerView.layoutManager = LinearLayoutManager(this)

        // Passing this as the ClickListener routes taps on list rows back to onItemClick.
        val customAdapter = WorldReportAdapter(reportItemsObjects, this)

        worldReportRecyclerView.adapter = customAdapter
    }
    //endregion
}
