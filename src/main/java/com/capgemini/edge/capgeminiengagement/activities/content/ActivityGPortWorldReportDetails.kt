/*
 * Shows the details of one world report in tabbed pages. The report item comes from the launching
 * intent. Its external file ids and contact ids are each looked up one by one through a repository
 * and a loader, collected into two lists and zipped into a pair. When both lists arrive, an
 * overview page is always added, and the collateral and contact pages are added only when their
 * lists are non-empty; then the pager and tabs are bound. The subscription is held in a
 * CompositeDisposable that is disposed in onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import android.annotation.SuppressLint
import android.os.Bundle
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import kotlinx.android.synthetic.main.activity_world_report_details.*
import io.reactivex.functions.BiFunction
import kotlin.Pair
import unnamed.FragmentTitleAdapter
import unnamed.ExternalFileRepository
import unnamed.ExternalFilesListFragment
import io.reactivex.functions.Function
import unnamed.ItemViewType
import unnamed.PortfolioContactLoader
import unnamed.TeamMemberListFragment
import unnamed.WorldReportDetailsFragment
import unnamed.WorldReportItem

class ActivityGPortWorldReportDetails : ActivityPortfolioFileBaseMenu() {

    companion object {}

    /**
     * Holds the details subscription so that onDestroy can cancel it if the activity goes away
     * before loading finishes.
     */
    private val disposables = CompositeDisposable()

    lateinit var adapter: FragmentTitleAdapter
    lateinit var item: WorldReportItem
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_world_report_details)

        setupToolbar()

        // Must run before initToolbar and loadDetails, because both of them read the lateinit
        // item.
        loadItemFromIntent()
        setToolbarTitle(title)
        initToolbar()
        loadDetails()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun loadItemFromIntent() {
        if (intent.extras != null) {
            // Reads the key that the list screen writes, and the cast requires the extra to be a
            // WorldReportItem.
            item = intent?.extras!!.getSerializable("WORLD_REPORT_ITEM") as WorldReportItem
        }
    }

    private fun initToolbar() {
        setupToolbar()
        setupBackButton()
        setToolbarTitle(item.title)
    }

    @SuppressLint("CheckResult")
    private fun loadDetails() {
        showLoading()

        adapter = FragmentTitleAdapter(supportFragmentManager)

        val externalFileRepository = ExternalFileRepository()
        val contactLoader = PortfolioContactLoader()

        // flatMapSingle runs the lookups for all ids at once, so toList may collect the files in
        // completion order rather than id order. An empty id list yields an empty list.
        val collateralsSingle = Observable.fromIterable(item.externalFileIds)
            .flatMapSingle(CollateralLoader(externalFileRepository))
            .toList()

        val contactsSingle = Observable.fromIterable(item.contactIds)
            .flatMapSingle(ContactLoader(contactLoader))
            .toList()

        // zip emits only after both lists are ready. If any single lookup fails, the whole Single
        // fails and the error handler runs instead, so no tabs are built.
        val result =
            Single.zip(collateralsSingle, contactsSingle, CollateralsAndContactsCombiner)

        disposables.add(
            result
                .subscribe(
                    { response ->
                        val report =
                            WorldReportDetailsFragment
                                .newInstance(
                                    item.content,
                                    item.imageId,
                                    response.first.find {
                                        // Picks the collateral whose id equals mainFileId; for
                                        // example, mainFileId 7 with files 3 and 7 selects file 7.
                                        // A null mainFileId compares as false, so find returns
                                        // null.
                                        item.mainFileId?.equals(
                                            it.id
                                        ) ?: false
                                    }
                                )
                        // Pages appear in the order addFragment is called, so the overview is
                        // always the first tab.
                        adapter.addFragment(report, getString(R.string.portfolio_overview))

                        if (!response.first.isNullOrEmpty()) {
                            adapter.addFragment(
                                ExternalFilesListFragment.newInstance(response.first),
                                getString(R.string.portfolio_collaterals)
                            )
                        }

                        if (!response.second.isNullOrEmpty()) {
                            adapter.addFragment(
                                TeamMemberListFragment.newInstanceWithCardType(
                                    response.second.map {
                                        // Each contact is turned into a TeamMemberCustom, with an
                                        // empty string passed as the second argument.
                                        TeamMemberCustom.fromContact(
                                            it,
                                            ""
                                        )
                                    },
                                    ItemViewType.GportContact
                                ),
                                getString(R.string.portfolio_contacts)
                            )
                        }

                        // The pager gets its adapter only after every page has been added, and the
                        // tabs are bound to the pager after that.
                        activity_world_report_details_view_pager.adapter = adapter
                        activity_world_report_details_tabs.setViewPager(
                            activity_world_report_details_view_pager
                        )
                        dismissLoading()
                    },
                    { error ->
                        handleError(error)
                    })
        )
    }

    /**
     * Adapts the repository lookup to the Function that flatMapSingle takes, turning one file id
     * into a Single of its entity.
     */
    private class CollateralLoader(private val repository: ExternalFileRepository) :
        Function<Int, SingleSource<out GPortExternalFileEntity>> {

        override fun apply(referenceId: Int): SingleSource<out GPortExternalFileEntity> {
            return repository.getExternalFile(referenceId)
        }
    }

    /**
     * Does the same for contacts, turning one contact id into a Single from the contact loader.
     */
    private class ContactLoader(private val loader: PortfolioContactLoader) :
        Function<Int, SingleSource<out PortfolioContact>> {

        override fun apply(referenceId: Int): SingleSource<out PortfolioContact> {
            return loader.fetchPortfolioContact(referenceId)
        }
    }

    /**
     * Stateless, so one shared object serves every zip call.
     */
    private object CollateralsAndContactsCombiner :
        BiFunction<List<GPortExternalFileEntity>, List<PortfolioContact>, Pair<List<GPortExternalFileEntity>, List<PortfolioContact>>> {

        override fun apply(
            t1: List<GPortExternalFileEntity>,
            t2: List<PortfolioContact>
        ): Pair<List<GPortExternalFileEntity>, List<PortfolioContact>> {
            // Keeps the pair order: the first value is collaterals, the second contacts.
            return Pair(t1, t2)
        }
    }
}
