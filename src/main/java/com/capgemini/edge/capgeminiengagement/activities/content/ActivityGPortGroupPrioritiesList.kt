/*
 * Shows a sectioned list of portfolio group priorities and routes taps on them to further screens.
 * onCreate chooses the data source: an organisation-scoped fetch when the activity was started
 * with extras, otherwise a default fetch with argument 1. loadGroupPriorities runs that Single off
 * the main thread and, on success, keeps the raw list in groupPriorities and gives the adapter the
 * flattened rows from buildItemList. onSectionSelected later looks up the tapped priority in that
 * stored list, so taps only resolve after a load has succeeded.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriority
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import unnamed.AnimatedAdapterFactory
import io.reactivex.functions.Consumer
import unnamed.GroupPrioritiesRepository
import unnamed.PortfolioSectionAdapter
import unnamed.PortfolioCommonData
import unnamed.PortfolioOrganisationRepository
import unnamed.SectionListener
import unnamed.SpacingDecoration
import unnamed.UiStyleName

class ActivityGPortGroupPrioritiesList : ActivityBaseMenu(), SectionListener {
    /**
     * Holds the subscription from loadGroupPriorities, which onDestroy disposes so no result is
     * delivered after the activity is gone.
     */
    private var disposable: Disposable? = null
    /**
     * Stays 0 when there are no extras, and is passed on to the details screen either way.
     */
    private var organizationId: Int = 0
    /**
     * Built empty at construction with this activity as its listener; loadGroupPriorities later
     * replaces its rows through setOffers.
     */
    private val adapter = PortfolioSectionAdapter(this, ArrayList(), this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gport_simple_list)
        setupMenu()
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOGROUPPRIORITIES.toString()))
        val repository: Single<List<PortfolioGroupPriority>>
        val extras = intent.extras
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is absent, so extras without this key still
            // take the organisation branch with id 0.
            organizationId = extras.getInt(PARAMETER_ORGANIZATION_ID)
            repository = PortfolioOrganisationRepository().fetchGroupPriorities(organizationId)
        } else {
            repository = GroupPrioritiesRepository().fetchGroupPriorities(1)
        }

        // Must be assigned before the load callback reads this lateinit field, or that read throws
        // UninitializedPropertyAccessException.
        layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down)
        setupRecyclerView(organizationId)
        loadGroupPriorities(repository)
    }

    override fun onDestroy() {
        super.onDestroy()

        disposable?.dispose()
    }

    private fun setupRecyclerView(organizationId: Int? = null) {
        setupToolbar()

        // Inside apply, a bare adapter means the RecyclerView's property, so the activity's
        // adapter needs the qualified this@ reference.
        findViewById<RecyclerView>(R.id.list_view).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpacingDecoration())
            adapter = AnimatedAdapterFactory.wrapWithAnimation(this@ActivityGPortGroupPrioritiesList.adapter)
        }
    }

    private lateinit var layoutAnimation: LayoutAnimationController

    @SuppressLint("CheckResult")
    private fun loadGroupPriorities(repository: Single<List<PortfolioGroupPriority>>) {
        // Both the success and the error branch call dismissLoading, so the indicator is cleared
        // either way.
        showLoading()
        disposable = repository
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<PortfolioGroupPriority>> { groupPriorities ->
                    dismissLoading()

                    groupPriorities.let {
                        // Clearing before addAll replaces any earlier result, so onSectionSelected
                        // only matches ids from the latest load.
                        this.groupPriorities.clear()
                        this.groupPriorities.addAll(it)

                        // Setting the animation just before the new rows arrive makes them animate
                        // in.
                        findViewById<RecyclerView>(R.id.list_view).layoutAnimation = layoutAnimation
                        adapter.setOffers(buildItemList(groupPriorities))
                    }
                }, Consumer<Throwable> { e ->
                    handleError(e)
                    dismissLoading()
                })
    }

    /**
     * Example: A (Group Priorities, order 2), B (Group Priorities, order 1), C titled Cloud, D
     * (DNA) become header, spacer, B, A, spacer, C, spacer, D. Items matching no filter are
     * dropped, and an item with null meta is left out of the first and DNA sections.
     */
    private fun buildItemList(groupPriorities: List<PortfolioGroupPriority>) =
            mutableListOf<PortfolioCommonData>().apply {

                // CPO static ITEM
                PortfolioCommonData(
                        CGApplication.getAppContext().applicationContext.getString(R.string.gport_static_header_cpo_title),
                        CGApplication.getAppContext().applicationContext.getString(R.string.gport_static_header_cpo_subtitle),
                        false,
                        "72d094fe8de66120a0fad8357c73fa45",
                        UiStyleName.StaticHeader,
                        additionalInfo = CGApplication.getAppContext().applicationContext.getString(R.string.gport_static_header_cpo_quote)
                ).let { add(it) }

                // SPACER
                this.add(createSpacerItem())

                // GROUP PRIORITIES
                groupPriorities
                        .filter { it.meta?.groupPriorityType == TYPE_GROUP_PRIORITIES && it.title?.value != "Data & AI" && it.title?.value != "Cloud" }
                        .sortedWith(GroupPriorityComparator())
                        .map { createPriorityItem(it) }.forEach { add(it) }

                // Spacers are added unconditionally, so an empty section still leaves its spacer
                // row.
                this.add(createSpacerItem())

                // GROUP PRIORITIES / DATA & Cloud
                groupPriorities
                        .filter { it.title?.value == "Data & AI" || it.title?.value == "Cloud" }
                        .sortedWith(DataAiCloudComparator())
                        .map { createPriorityItem(it) }.forEach { add(it) }

                this.add(createSpacerItem())

                // DNA
                groupPriorities
                        .filter { it.meta?.groupPriorityType == TYPE_DNA }
                        .sortedWith(DnaComparator())
                        .map { createPriorityItem(it) }.forEach { add(it) }
            }

    /**
     * A spacer is a Header-style row with an empty title.
     */
    private fun createSpacerItem() =
            PortfolioCommonData("", type = UiStyleName.Header)

    /**
     * isInactive example: hasOffers false gives true whatever meta.active holds, while hasOffers
     * null or true gives true only when meta.active equals "Inactive". idData carries the id
     * string that onSectionSelected compares with its type argument.
     */
    private fun createPriorityItem(priority: PortfolioGroupPriority) =
            PortfolioCommonData(
                    title = priority.title?.value ?: "",
                    additionalLabel = priority.excerpt?.value ?: "",
                    additionalInfo = priority.meta?.iconUrl,
                    type = UiStyleName.ButtonWithArrowAndIcon,
                    isInactive = if (priority.hasOffers == null || priority.hasOffers == true) priority.meta?.active == STATUS_INACTIVE else true,
                    idData = priority.id.toString()
            )

    /**
     * All three comparators are identical. Each casts both elements to PortfolioGroupPriority and
     * compares meta.order, with compareValues placing a null order first. sortedWith is stable, so
     * equal orders keep their input order.
     */
    internal class GroupPriorityComparator<T> : Comparator<T> {
        override fun compare(p1: T, p2: T): Int {
            val firstOrder = ((p1 as PortfolioGroupPriority).meta?.order)
            val secondOrder = ((p2 as PortfolioGroupPriority).meta?.order)
            return compareValues(firstOrder, secondOrder)
        }
    }

    internal class DataAiCloudComparator<T> : Comparator<T> {
        override fun compare(p1: T, p2: T): Int {
            val firstOrder = ((p1 as PortfolioGroupPriority).meta?.order)
            val secondOrder = ((p2 as PortfolioGroupPriority).meta?.order)
            return compareValues(firstOrder, secondOrder)
        }
    }

    internal class DnaComparator<T> : Comparator<T> {
        override fun compare(p1: T, p2: T): Int {
            val firstOrder = ((p1 as PortfolioGroupPriority).meta?.order)
            val secondOrder = ((p2 as PortfolioGroupPriority).meta?.order)
            return compareValues(firstOrder, secondOrder)
        }
    }

    /**
     * Matches type, not sectionId, against the stored priority ids, and does nothing when nothing
     * matches. A redirect whose postType is "offer" and whose id is non-blank opens the offer
     * menu. Any other item opens the details screen, with sectionId passed as the name.
     */
    override fun onSectionSelected(type: String?, sectionId: String?) {
        val group: PortfolioGroupPriority? = groupPriorities.firstOrNull { it.id.toString() == type }

        group?.let {
            if (it.meta?.groupPriorityRedirect?.postType == TYPE_OFFER &&
                !it.meta?.groupPriorityRedirect?.id.isNullOrBlank()) {
                Intent(this, ActivityGPortOfferMenu::class.java).apply {
                    // The redirect id is a string and is converted with toInt for the extra.
                    this.putExtra(PARAMETER_ID_OFFER, it.meta?.groupPriorityRedirect?.id?.toInt())
                }.also {
                    startActivity(it)
                }
            } else {
                // open details
                startActivity(ActivityGPortGroupPriorityDetails.createIntent(
                        context = this,
                        groupPriorityId = type,
                        groupPriorityName = sectionId,
                        organisationId = organizationId,
                        groupPriorityOverview = group.content?.value,
                        groupPriorityHideOfferByOrganisation = group.meta?.hideOffersByOrganisation
                ))
            }
        }
    }

    /**
     * Returns the plain adapter, not the animated wrapper attached to the RecyclerView.
     */
    fun getAdapter(): PortfolioSectionAdapter {
        return adapter
    }

    /**
     * Initialised at construction like the other properties, although it is declared here, and
     * holds the last successfully loaded list.
     */
    private val groupPriorities: MutableList<PortfolioGroupPriority> = mutableListOf()

    /**
     * The type strings are compared exactly against meta.groupPriorityType and
     * groupPriorityRedirect.postType. STATUS_INACTIVE is compared against meta.active.
     */
    companion object {
        private const val PARAMETER_ORGANIZATION_ID = "ORGANIZATION_ID"
        private const val PARAMETER_ID_OFFER = "PARAMETER_ID_OFFER"
        private const val TYPE_GROUP_PRIORITIES = "Group Priorities"
        private const val TYPE_DNA = "DNA"
        private const val TYPE_OFFER = "offer"
        private const val STATUS_INACTIVE = "Inactive"
    }
}
