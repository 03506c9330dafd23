/*
 * Shows the portfolio offers of one organisation as a sectioned list, built one of two ways that
 * loadOffers picks from the PARAMETER_COE extra. When it is 0, offers are fetched in pages of 100
 * and zipped with the terms of each tag group, passed to OfferMenuViewModel, and the adapter is
 * fed from the LiveData of a menu group. Otherwise the offers already held in the organisation's
 * offer repository are grouped under sorted delivery-unit headers. onCreate must read the extras
 * and create the repository before setupList and loadOffers run. The popup menu switches groups,
 * and a tapped row is routed by its additionalInfo.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSettingMenu
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSettingMenuGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisation
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioTerm
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import kotlin.Pair
import androidx.core.content.ContextCompat
import unnamed.FeedType
import io.reactivex.functions.Function
import unnamed.GroupPrioritiesRepository
import org.jsoup.Jsoup
import unnamed.HtmlUtils
import unnamed.ListLayout
import androidx.lifecycle.Observer
import unnamed.PortfolioSectionAdapter
import unnamed.OfferType
import unnamed.OfferMenuViewModel
import unnamed.PortfolioApi
import unnamed.PortfolioCommonData
import unnamed.PortfolioRepository
import unnamed.SectionListener
import unnamed.SpacingDecoration
import unnamed.UiStyleName
import unnamed.UiUtils

class ActivityGPortOffersList : ActivityBaseMenu(), SectionListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Assigned in onCreate before loadOffers runs; as a lateinit, reading it earlier throws.
     */
    private lateinit var offerRepository: PortfolioRepository

    /**
     * Created on first use through ViewModelProviders for this activity, so later calls reuse the
     * same instance.
     */
    private val viewModel: OfferMenuViewModel by lazy {
        ViewModelProviders
            .of(this)
            .get(OfferMenuViewModel::class.java)
    }

    /**
     * Holds the zip subscription made in loadOffers; onDestroy clears it so a late result is no
     * longer delivered.
     */
    private val disposables = CompositeDisposable()
    private lateinit var organisation: PortfolioOrganisation
    /**
     * Its groups fill the popup menu, and the popup item ids are indexes into this group list.
     */
    private var menu: MobileAppSettingMenu? = null
    /**
     * A value of 0 selects the fetched path in loadOffers; any other value is turned into a string
     * key for each offer's COEDLs map.
     */
    private var coeId: Int? = null
    private val adapter = PortfolioSectionAdapter(this, ArrayList(), this)
    /**
     * Holds the last list a group's LiveData gave the adapter; onSectionSelected searches it by
     * idData. The repository path never writes it.
     */
    private var adapterData: List<PortfolioCommonData> = emptyList()

    /**
     * Called from updateOffers only when the menu brings its own groups; shows the selector
     * container in the user's primary colour and puts a drop-down arrow on its text.
     */
    private fun setupOfferSelector() {
        (findViewById<View>(R.id.tv_offers_select_container) as LinearLayout).run {
            visibility = View.VISIBLE
            (this@ActivityGPortOffersList.findViewById<View>(R.id.tv_offers_select_container) as LinearLayout).background = UserInfo.getInstance().primaryColor
        }
        setupToolbar()
        (UiUtils(this)).run {
            applyLightFont(findViewById<View>(R.id.tv_offers_select) as TextView)
            val imgDropDown = ContextCompat.getDrawable(this@ActivityGPortOffersList, R.drawable.ic_drop_down_arrow)
            // setCompoundDrawables draws with the drawable's own bounds, so the arrow needs bounds
            // set first to appear at 24 by 24.
            imgDropDown?.setBounds(0, 0, 24, 24)
            (findViewById<View>(R.id.tv_offers_select) as TextView).setCompoundDrawables(null, null, imgDropDown, null)
        }
    }

    private fun setupList() {
        // The title may contain HTML; Jsoup keeps only its text, and a null title gives an empty
        // toolbar title.
        setToolbarTitle(Jsoup.parse(organisation.title?.value ?: "").text())

        setupToolbar()

        findViewById<View>(R.id.list_view).run {
            (this as RecyclerView).layoutManager = LinearLayoutManager(this@ActivityGPortOffersList)
            this.addItemDecoration(SpacingDecoration())
            this.adapter = adapter
        }
    }

    /**
     * showLoading runs first, and every branch below ends in dismissLoading, on success, error or
     * early return.
     */
    private fun loadOffers() {
        showLoading()
        if (coeId == 0) {
            // Outside the Simple layout with a term id, nothing is fetched and loading is
            // dismissed straight away.
            if (organisation.meta?.displayOfferType == ListLayout.Simple.label && organisation.meta?.spttTermId != null) {
                // Without a menu there are no groups to build, so loading ends and nothing is
                // fetched.
                val group = menu ?: run { dismissLoading(); return }
                // Keeps only TAG_GROUP groups that have a tagGroup, which GroupTagTermsMapper
                // relies on when it unwraps tagGroup.
                val groups = group.groups?.filter { group -> (group.type == OfferMenuViewModel.MenuGroupType.TAG_GROUP.label) and (group.tagGroup != null) }

                // Both Singles run together and zip emits once both succeed; if either fails, the
                // error consumer runs instead. The second value holds one term list per group,
                // which is flattened into a single list.
                disposables.add(Single
                        .zip(fetchOffersSingle(), buildGroupTermsSingle(groups), OffersWithTermsZipper)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer { result ->
                                    dismissLoading()

                                    @Suppress("UNCHECKED_CAST")
                                    updateOffers(result.first, result.second.flatten())
                                },
                                Consumer {
                                    dismissLoading()
                                    handleError(it)
                                }
                        ))
            } else {
                dismissLoading()
            }
        } else {
            // Example: delivery units A with order 2 and B with order 1 give B's header, then B's
            // offers, then A's header and offers. A unit that no offer lists for this coeId gets
            // no header.
            val offers: MutableList<PortfolioCommonData> = mutableListOf()
            organisation.offerRepo?.deliveryUnits?.values?.sortedWith(OfferOrderComparator())?.forEach { term ->
                val list = organisation.offerRepo?.offers?.values?.filter { o ->
                    o.COEDLs?.get(coeId.toString())?.any { it == term.termId } == true
                }

                if (!list.isNullOrEmpty()) {
                    offers.add(PortfolioCommonData(
                            title = term.name.orEmpty(),
                            type = UiStyleName.Header
                    ))

                    list.forEach {
                        offers.add(PortfolioCommonData(
                                title = HtmlUtils.toPlainText(it.postTitle).orEmpty(),
                                idData = it.id.toString(),
                                type = UiStyleName.Button
                        ))
                    }
                }
            }

            // Rows go straight to the adapter; adapterData stays as it was, so taps here find no
            // match.
            adapter.setOffers(offers)
            dismissLoading()
        }
    }

    /**
     * Orders terms by their order field through compareValues, which places a null order before
     * any number.
     */
    private class OfferOrderComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as PortfolioTerm).order, (o2 as PortfolioTerm).order)
        }
    }

    /**
     * Asks for page 1 with 100 offers; if exactly 100 come back, page 2 is fetched and appended,
     * otherwise page 1 alone is returned. Example: 100 then 40 gives 140 offers. A missing term id
     * is sent as "0".
     */
    private fun fetchOffersSingle(): Single<List<PortfolioOffer>> {
        return offerRepository.fetchOffersByOrganisation(organisation.meta?.spttTermId ?: "0", 100, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(Function { resultList ->
                    if (resultList.size == 100) {
                        offerRepository.fetchOffersByOrganisation(organisation.meta?.spttTermId
                                ?: "0", 100, 1 + 1).flatMap(ResultAppender(resultList))
                    } else {
                        Single.just(resultList)
                    }
                })
    }

    /**
     * Each group becomes one terms request; flatMapSingle merges them, so toList collects the
     * lists in the order they complete, not in group order. A null or empty group list gives one
     * empty list, which flattens to no terms.
     */
    private fun buildGroupTermsSingle(groups: List<MobileAppSettingMenuGroup>?): Single<List<List<PortfolioTerm>>> {
        return if (!groups.isNullOrEmpty()) {
            Observable.fromIterable(groups)
                    .flatMapSingle(GroupTagTermsMapper)
                    .toList()
        } else {
            Single.just(listOf(emptyList<PortfolioTerm>()))
        }
    }

    /**
     * Builds a new list with the earlier page first and the newly fetched page after it.
     */
    private class ResultAppender(private val resultList: List<PortfolioOffer>) : Function<List<PortfolioOffer>, SingleSource<List<PortfolioOffer>>> {
        override fun apply(offers: List<PortfolioOffer>): SingleSource<List<PortfolioOffer>> {
            val newList = mutableListOf<PortfolioOffer>()
            newList.addAll(resultList)
            newList.addAll(offers)

            return Single.just(newList)
        }
    }

    /**
     * Only pairs the two results so the subscriber in loadOffers can read them as first and
     * second.
     */
    private object OffersWithTermsZipper : BiFunction<List<PortfolioOffer>, List<List<PortfolioTerm>>, Pair<List<PortfolioOffer>, List<List<PortfolioTerm>>>> {
        override fun apply(offersList: List<PortfolioOffer>, groupTagTerms: List<List<PortfolioTerm>>): Pair<List<PortfolioOffer>, List<List<PortfolioTerm>>> {
            return Pair(offersList, groupTagTerms)
        }
    }

    /**
     * Each call makes a new PortfolioApi; the unwrap of tagGroup holds because loadOffers filters
     * out groups without one.
     */
    private object GroupTagTermsMapper : Function<MobileAppSettingMenuGroup, SingleSource<List<PortfolioTerm>>> {
        override fun apply(group: MobileAppSettingMenuGroup): SingleSource<List<PortfolioTerm>> {
            return PortfolioApi().fetchTerms(group.tagGroup!!)
        }
    }

    /**
     * With no groups in the menu, a single "All" group is used, tag terms are dropped and the
     * selector stays hidden.
     */
    private fun updateOffers(offersList: List<PortfolioOffer>, groupTagTerms: List<PortfolioTerm>) {
        val defaultGroup = menu?.groups == null

        val groups = menu?.groups ?: listOf(MobileAppSettingMenuGroup("All", "All", null, 0))

        if (defaultGroup) {
            viewModel.updateMenu(offersList, groups, emptyList())
        } else {
            viewModel.updateMenu(offersList, groups, groupTagTerms)
            setupOfferSelector()
        }

        // The first group is shown at start; its title is rewritten and the adapter refilled on
        // each LiveData update.
        val group = groups[0]

        viewModel.getLiveDataForGroup(groups[0]).observe(
                this,
                Observer { result ->
                    (findViewById<View>(R.id.tv_offers_select) as TextView).text = group.title

                    adapterData = result
                    adapter.setOffers(result)
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gport_simple_list)

        super.setupMenu()

        // Both extras are cast to non-null types, so a missing organisation or menu extra fails
        // here.
        organisation = intent.extras?.getSerializable(ActivityGPortOffersList.PARAMETER_ORGANISATION) as PortfolioOrganisation
        menu = intent.extras?.getSerializable(PARAMETER_MENU) as MobileAppSettingMenu
        // getInt returns 0 for an absent key, so a missing extra leads to the fetched path.
        coeId = intent.extras?.getInt(PARAMETER_COE)

        offerRepository = PortfolioRepository()
        setupList()
        loadOffers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the held subscription but leaves the container usable.
        disposables.clear()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // The item id is the group index given in showMenu; a null item falls back to index 0, and
        // a missing group returns false.
        val group = menu?.groups?.get(item?.itemId?:0)?:return false
        viewModel.getLiveDataForGroup(group).observe(
            this,
            Observer { result ->
                (findViewById<View>(R.id.tv_offers_select) as TextView).text = group.title

                adapterData = result
                adapter.setOffers(result)

                (findViewById<View>(R.id.list_view) as RecyclerView).scrollToPosition(0)
            })

        return true
    }

    fun showMenu(view: View) {
        val popup = PopupMenu(this, view)
        // Index is used as both id and order, so onMenuItemClick can map the click back to its
        // group.
        menu?.groups?.mapIndexed { index, group -> popup.menu.add(0, index, index, group.title) }
        popup.show()

        popup.setOnMenuItemClickListener(this)
    }

    override fun onSectionSelected(itemId: String?, type: String?) {
        itemId ?: return

        // A row not found in adapterData, as on the repository path, opens the offer screen with
        // only its id.
        val el = adapterData.firstOrNull { it.idData == itemId }

        if (el == null) {
            startActivity(ActivityGPortOfferMenu.createIntentForOffer(this, itemId))
            return
        }

        // A row with no additionalInfo but a data type opens the offer screen, flagged when the
        // type is the single-offer FS path.
        if (el.additionalInfo.isNullOrBlank() && !el.additionalDataType.isNullOrEmpty()) {
            val isPostClub = el.additionalDataType == OfferType.SingleOfferFS.path
            startActivity(ActivityGPortOfferMenu.createIntentForOffer(this, itemId, isPostClub))
        }

        when (el.additionalInfo) {
            // Fetches the group priority, then opens its detail screen with plain-text title and
            // content; loading is dismissed on either outcome.
            FeedType.GroupPriority.value -> GroupPrioritiesRepository().fetchGroupPriority(itemId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Consumer {
                                val intent = ActivityGPortGroupPriorityDetails.createIntent(this, itemId, HtmlUtils.toPlainText(it.title?.value), 0, HtmlUtils.toPlainText(it.content?.value), it.meta?.hideOffersByOrganisation)
                                startActivity(intent)
                                dismissLoading()
                            },
                            Consumer {
                                handleError(it)
                                dismissLoading()
                            }
                    )
            FeedType.Offer.value -> {
                val isPostClub = el.additionalDataType == OfferType.SingleOfferFS.path
                startActivity(ActivityGPortOfferMenu.createIntentForOffer(this, itemId, isPostClub))
            }
            FeedType.Organisation.value -> {
                val intent = Intent(this, ActivityPortfolioOrganisationDetail::class.java)
                // The detail screen reads the id as a String.
                intent.putExtra("PARAMETER_ORGANISATION_ID", itemId)
                startActivity(intent)
            }
        }
    }

    companion object {
        const val PARAMETER_ORGANISATION = "PARAMETER_ORGANISATION"
        const val PARAMETER_MENU = "PARAMETER_MENU"
        const val PARAMETER_COE = "PARAMETER_COE"
    }
}
