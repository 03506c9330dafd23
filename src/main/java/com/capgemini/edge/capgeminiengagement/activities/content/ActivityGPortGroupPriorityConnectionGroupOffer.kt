/*
 * Shows a connection group, received in the intent extras, as swipeable tabs for its description,
 * its collateral groups and its contacts. The group is stored in onCreate before loadTabs runs,
 * because loadTabs and buildConnectionCollaterals read it from that field. loadTabs zips two
 * loads: collaterals come from each connection that has an external file id, sorted by order, with
 * the results flattened. Contacts are fetched by taxonomy, and each is tagged with its offer's
 * text. The zipped work starts on the io scheduler, and the result arrives on the main thread,
 * where fragments are added to an adapter bound to the pager and tab layout. The subscription is
 * kept so onDestroy can dispose it.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioCollateralGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityContactConnectionOffers
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityExternalFilesConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityExternalFilesConnectionGroup
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.capgemini.edge.capgeminiengagement.views.ui.CustomSmartTabLayoutWithBackground
import java.util.Collections
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import kotlin.Pair
import io.reactivex.functions.Function
import unnamed.HtmlTextFragment
import io.reactivex.functions.Predicate
import unnamed.ItemViewType
import unnamed.Logger
import unnamed.OfferCollateralsFragment
import unnamed.PortfolioCollateralLoader
import unnamed.PortfolioContactLoader
import unnamed.FragmentListPagerAdapter
import unnamed.TeamMemberListFragment

class ActivityGPortGroupPriorityConnectionGroupOffer : ActivityPortfolioFileBaseMenu() {
    /**
     * Assigned only in onCreate, from the "DATA_OBJECT" extra. When the intent has no extras it
     * stays null and loadTabs is never called.
     */
    private var connectionGroup: PortfolioGroupPriorityExternalFilesConnectionGroup? = null

    /**
     * Disposing this in onDestroy stops the zipped result from reaching views of an activity that
     * is being torn down.
     */
    private var loadDisposable: Disposable? = null

    private fun buildConnectionCollaterals(connections: List<PortfolioGroupPriorityExternalFilesConnection>?): Single<List<PortfolioCollateralGroup>> {

        // An empty or null argument returns an empty list at once, without creating any loader.
        if (connections.isNullOrEmpty()) {
            return Single.just<List<PortfolioCollateralGroup>>(Collections.emptyList())
        }
        // Sorts ascending by order, so orders 3, 1, 2 come out as 1, 2, 3.
        val connectionsCopy = connectionGroup?.connections?.sortedWith(ConnectionOrderComparator())

        // flatMapSingle emits each connection's groups as its load finishes, so the order of the
        // collected lists follows completion.
        return Observable.fromIterable(connectionsCopy)
            .filter(ExternalFileIdFilter)
            .flatMapSingle(ConnectionCollateralLoader)
            .toList()
            .map { lists -> lists.flatten() }
    }

    /**
     * A failing fetch for any contact fails this Single, and with it the zip in loadTabs.
     */
    private fun buildContacts(contacts: List<PortfolioGroupPriorityContactConnectionOffers>?): Single<List<PortfolioContact>> {

        if (contacts.isNullOrEmpty()) {
            return Single.just<List<PortfolioContact>>(Collections.emptyList())
        }

        // One loader instance is shared by every ContactsMapper call for this load.
        val contactLoader = PortfolioContactLoader()

        // Contacts without a taxonomy are dropped here, which is what lets ContactsMapper assert
        // taxonomy as non-null.
        return Observable.fromIterable(contacts.filter { it.taxonomy != null }).flatMapSingle(ContactsMapper(contactLoader)).toList()
    }

    // Loads the group's collaterals and contacts and builds a tab for each non-empty section
    @SuppressLint("CheckResult")
    private fun loadTabs() {

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        val adapter = FragmentListPagerAdapter(supportFragmentManager)
        this.showLoading()

        val collateralsObservable = buildConnectionCollaterals(connectionGroup?.connections)
        val contactsObservable = buildContacts(connectionGroup?.contacts)

        // zip emits only after both lists arrive. If either source errors, ErrorLogger receives
        // the error and no tabs are built.
        loadDisposable = Single.zip(
            collateralsObservable,
            contactsObservable,
            PairZipper()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {

                    // Tabs are added in a fixed order: info, collateral, contacts. Each is added
                    // only when its data is present, so the pager shows between zero and three
                    // tabs.
                    connectionGroup?.let {

                        if (it.description != null) {
                            val fragment = HtmlTextFragment.newInstance(it.description!!)
                            adapter.addFragment(fragment, getString(R.string.portfolio_info))
                        }
                    }

                    if (it.first.isNotEmpty()) {
                        adapter.addFragment(
                            OfferCollateralsFragment.newInstance(it.first, null),
                            CGApplication.getAppContext().getString(R.string.portfolio_collateral)
                        )
                    }

                    if (it.second.isNotEmpty()) {
                        // Each fetched contact becomes one team member card in the contacts tab.
                        val teamMembers = it.second.map { contact ->
                            TeamMemberCustom.fromContact(contact, "")
                        }
                        adapter.addFragment(
                            TeamMemberListFragment.newInstanceWithCardType(teamMembers, ItemViewType.GportContact),
                            getString(R.string.portfolio_contacts)
                        )
                    }

                    // The adapter is attached only after all fragments are added, and the tab
                    // strip is then bound to that same pager.
                    findViewById<ViewPager>(R.id.activity_gport_pager).setAdapter(adapter)
                    findViewById<CustomSmartTabLayoutWithBackground>(R.id.activity_gport_tabs).setViewPager(
                        findViewById<ViewPager>(R.id.activity_gport_pager)
                    )

                    // Not reached on error, because ErrorLogger only logs.
                    dismissLoading()
                },
                ErrorLogger
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gport_simple_tabs)
        setupToolbar()
        super.setupMenu()
        setupBackButton()

        val bundle = intent.extras
        if (bundle != null) {
            // A missing key or a value of another type makes this cast throw.
            connectionGroup = bundle.get("DATA_OBJECT") as PortfolioGroupPriorityExternalFilesConnectionGroup
            setToolbarTitle(connectionGroup!!.name)
            connectionGroup?.let {
                loadTabs()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing a subscription that has already completed has no further effect.
        loadDisposable?.dispose()
    }

    /**
     * Handles errors from either zipped load by writing a log line. It makes no change to the
     * views.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.error("Error in getting collaterals: $t")
        }
    }

    private object ExternalFileIdFilter : Predicate<PortfolioGroupPriorityExternalFilesConnection> {
        override fun test(it: PortfolioGroupPriorityExternalFilesConnection): Boolean {
            // Connections without an external file id are skipped, so ConnectionCollateralLoader
            // always receives a non-null id.
            return it.externalFileId != null
        }
    }

    private object ConnectionCollateralLoader : Function<PortfolioGroupPriorityExternalFilesConnection, SingleSource<out List<PortfolioCollateralGroup>>?> {
        override fun apply(it: PortfolioGroupPriorityExternalFilesConnection) =
            it.externalFileId?.let { extFileId -> PortfolioCollateralLoader().loadCollateralGroups(extFileId) }
    }

    /**
     * The zip callback is typed with Any? and cast back. The first argument is the collateral list
     * and the second is the contacts list, matching the argument order in Single.zip.
     */
    private class PairZipper : BiFunction<Any?, Any?, Pair<List<PortfolioCollateralGroup>, List<PortfolioContact>>> {
        override fun apply(
            t1: Any?,
            t2: Any?
        ): Pair<List<PortfolioCollateralGroup>, List<PortfolioContact>> {
            return Pair(t1 as List<PortfolioCollateralGroup>, t2 as List<PortfolioContact>)
        }
    }

    private class ContactsMapper(
        private val contactLoader: PortfolioContactLoader
    ) : Function<PortfolioGroupPriorityContactConnectionOffers, SingleSource<out PortfolioContact>> {
        override fun apply(it: PortfolioGroupPriorityContactConnectionOffers): SingleSource<out PortfolioContact> {
            // The non-null assertion relies on the taxonomy filter in buildContacts.
            return contactLoader.fetchPortfolioContact(it.taxonomy!!).doOnSuccess(ContactTextApplier(it))
        }

        private class ContactTextApplier(
            val offers: PortfolioGroupPriorityContactConnectionOffers
        ) : Consumer<PortfolioContact> {
            override fun accept(it: PortfolioContact) {
                // Copies the offer text into the contact's extraTitle. When meta is null, nothing
                // is set.
                it.meta?.extraTitle = offers.text
            }
        }
    }

    companion object

    /**
     * Orders any T by casting it to a connection and comparing the order fields with
     * compareValues.
     */
    class ConnectionOrderComparator<T> : Comparator<T> {
        override fun compare(
            s1: T,
            s2: T
        ) = compareValues(
            (s1 as PortfolioGroupPriorityExternalFilesConnection).order,
            (s2 as PortfolioGroupPriorityExternalFilesConnection).order
        )
    }
}
