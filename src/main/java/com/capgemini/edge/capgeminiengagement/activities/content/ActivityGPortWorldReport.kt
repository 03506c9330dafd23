/*
 * Shows a list of world reports. On creation it sets up the toolbar, fetches the reports from the
 * repository, wraps each one in a WorldReportItem and hands the list to an adapter on the recycler
 * view. Tapping an entry that is a ReportItem opens the details screen, with that item passed in
 * the intent.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import kotlinx.android.synthetic.main.activity_world_report.*
import unnamed.ClickListener
import unnamed.GPortWorldReportRepository
import unnamed.ReportItem
import unnamed.WorldReportAdapter
import unnamed.WorldReportItem

class ActivityGPortWorldReport : ActivityBaseMenu(), ClickListener<Any> {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_world_report)
        setupToolbar()

        setToolbarTitle(getString(R.string.world_reports))

        initViews()
        loadReports()
    }

    /**
     * Only ReportItem clicks are acted on; any other type falls through the when and is ignored.
     */
    override fun onItemClick(item: Any) {
        when (item) {
            is ReportItem -> {
                val intent = Intent(this, ActivityGPortWorldReportDetails::class.java)
                // The details screen reads this same key back with getSerializable and casts the
                // value to WorldReportItem, so the key and the type must stay in step.
                intent.putExtra("WORLD_REPORT_ITEM", item)
                startActivity(intent)
            }
        }
    }

    private fun initViews() {
        setupToolbar()
        setupBackButton()
    }

    /**
     * Builds a new adapter on each call, with this activity as the click listener, so taps on rows
     * come back to onItemClick.
     */
    private fun setupRecyclerView(worldReports: ArrayList<ReportItem>) {
        val adapter = WorldReportAdapter(worldReports, this)
        recycler_view_world_report.apply {
            setAdapter(adapter)
            setLayoutManager(LinearLayoutManager(this@ActivityGPortWorldReport))
        }
    }

    @SuppressLint("CheckResult")
    fun loadReports() {
        GPortWorldReportRepository().fetchWorldReport()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                val worldReports = ArrayList<ReportItem>()
                // Because of observeOn, results arrive on the main thread, so the views can be
                // touched here. Each entry is wrapped in a WorldReportItem before it is shown.
                list.map { worldReports.add(WorldReportItem(it)) }
                setupRecyclerView(worldReports)
            }, { error ->
                handleError(error)
            })
    }
}
