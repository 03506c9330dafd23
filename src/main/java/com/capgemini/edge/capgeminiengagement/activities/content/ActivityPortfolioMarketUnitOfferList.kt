/*
 * Shows one market unit's details as a tabbed pager and routes taps in those tabs to further
 * screens. The unit id and name come from the intent, then a list of tab descriptors is fetched.
 * Each supported descriptor starts its own fetch, and that fetch fills one entry of an ordered map
 * of tab states. setupPager builds the pager only once every remaining entry is ready, so tabs
 * keep the descriptor order whichever fetch ends first. All subscriptions share one
 * CompositeDisposable that is disposed in onDestroy; list taps open links, files or asset screens,
 * and section picks open the offer screen.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioAsset
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioEntity
import unnamed.ActivityPortfolioMarketUnitOfferListBinding
import unnamed.MarketLinksFragment
import unnamed.SectorOfferListFragment
import unnamed.OfferCollateralsFragment
import unnamed.HtmlTextFragment
import unnamed.AnalyticsConstants
import unnamed.OfferListFragment
import unnamed.SectionListener
import unnamed.PagesFragment
import unnamed.QuoteDetailFragment
import unnamed.TeamMemberListFragment
import unnamed.OfferRequest
import unnamed.PortfolioApiRepository
import unnamed.ExternalFileRepository
import unnamed.PortfolioFileCoreData
import unnamed.PortfolioItemMapper
import unnamed.PortfolioCommonData
import unnamed.FragmentTitleAdapter
import unnamed.ItemViewType
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Acts as the click listener for offer lists and as the section listener, so child fragments call
 * back into the two override methods below.
 */
class ActivityPortfolioMarketUnitOfferList : ActivityPortfolioFileBaseMenu(), SectionListener, OfferListFragment.OnItemClickListener {
    // region Inner classes

    class TabState {
        /**
         * Set to true only after fragment has been assigned; setupPager returns early while any
         * entry still has this false.
         */
        var ready = false
        /**
         * Stays null until the tab's fetch succeeds; setupPager dereferences it with !! once every
         * entry is ready.
         */
        var fragment: Fragment? = null
    }

    // endregion

    // region Fields

    val disposables by lazy { CompositeDisposable() }
    /**
     * Created lazily on first access, which is the details fetch in handleIntent.
     */
    val api by lazy { PortfolioApiRepository() }
    private var binding: ActivityPortfolioMarketUnitOfferListBinding? = null
    /**
     * Keyed by tab title, and insertion order gives the pager's tab order. A descriptor whose
     * title repeats an earlier one overwrites that entry, so both fetches then write into the same
     * state.
     */
    private val tabs = LinkedHashMap<String, TabState>()
    /**
     * Built when the activity is constructed, bound to the activity's fragment manager, and filled
     * only in setupPager.
     */
    private val pagerAdapter = FragmentTitleAdapter(supportFragmentManager)
    // endregion

    companion object {

        // region Intent extras

        private const val EXTRA_SECTION_ID = "MARKET_UNIT_ID_EXTRAS"
        // Both keys are written by createIntent and read back in handleIntent, so callers should
        // use createIntent rather than building the intent themselves.
        private const val EXTRA_SECTION_NAME = "MARKET_UNIT_SECTION_NAME"

        // endregion

        // region Creation methods

        /** Create intent to open this activity as standard and initiate all necessary data. */

        fun createIntent(context: Context, unitId: String?, sectionName: String?): Intent {
            // A null unitId is stored as is; handleIntent then sets the title and returns without
            // fetching anything.
            val intent = Intent(context, ActivityPortfolioMarketUnitOfferList::class.java)
            intent.putExtra(EXTRA_SECTION_ID, unitId)
            intent.putExtra(EXTRA_SECTION_NAME, sectionName)
            return intent
        }

        // endregion
    }

    /**
     * The binding must be inflated before setContentView and before any requireBinding call;
     * initViews runs before handleIntent so the toolbar is set up before its title is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPortfolioMarketUnitOfferListBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)
        initViews()
        handleIntent()
    }

    override fun onDestroy() {
        // Cancels every pending fetch, so no callback touches the views or tabs after the activity
        // is gone.
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Dispatches on the item's additionalDataType compared with each section's path; any other
     * type is ignored without feedback.
     */
    override fun onItemClicked(item: PortfolioCommonData) {
        when {
            item.additionalDataType == PortfolioApiRepository.PortfolioSection.LINK.path -> {
                // For link items additionalInfo holds the address, which is handed to whatever
                // activity handles ACTION_VIEW.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.additionalInfo)))
            }
            item.additionalDataType == PortfolioApiRepository.PortfolioSection.FILES.path -> {
                openPortfolioFile(item.idData)
            }
            item.additionalDataType == PortfolioApiRepository.PortfolioSection.ASSETS.path -> {
                val assetsActivityIntent = ActivityPortfolioAssets.createIntent(this, item.idData, item.title)
                launchActivity(assetsActivityIntent)
            }
        }
    }

    /**
     * Passes category as the offer id and subcategory as the offer name under the bundle keys the
     * offer activity reads.
     */
    override fun onSectionSelected(category: String?, subcategory: String?) {
        val activityIntent = Intent(this, ActivityPortfolioMarketUnitOffer::class.java)
        activityIntent.putExtra("MARKET_UNIT_OFFER_ID_BUNDLE", category);
        activityIntent.putExtra("MARKET_UNIT_OFFER_NAME_BUNDLE", subcategory);
        startActivity(activityIntent)
    }

    // region Private methods

    private fun initViews() {
        setupToolbar()
        setupMenu()
    }

    private fun handleIntent() {

        val extras: Bundle? = intent.extras
        val sectionName = extras?.getString(EXTRA_SECTION_NAME)
        // The title is set even when extras are missing, in which case it is null.
        super.setToolbarTitle(sectionName)

        if (extras == null) return
        // Without extras or without a section id nothing is fetched, and no loading indicator is
        // shown.
        val sectionId = extras.getString(EXTRA_SECTION_ID) ?: return

        logAnalyticsEvent(AnalyticsConstants.PORTFOLIO_STRATEGIC_UNITS_DETAILS, sectionId, sectionName)
        showLoading()

        val id = extras.getString(ActivityPortfolioMarketUnitOfferList.EXTRA_SECTION_ID)

        if (id != null) {

            disposables.add(
                    api.fetchUnitsDetails(sectionId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    Consumer {
                                        // Cleared so that a result replaces any earlier entries
                                        // instead of appending to them.
                                        tabs.clear()

                                        it?.tabs?.forEach {
                                            // The entry is added before its fetch starts, so
                                            // setupPager counts it as pending. This callback runs
                                            // on the main thread, and each load's result is
                                            // observed there too, so every entry exists before any
                                            // load callback can run.
                                            tabs[it.title] = TabState()

                                            // Tab types are matched against the enum's toString(),
                                            // while onItemClicked compares against the enum's
                                            // path.
                                            when (it.type) {
                                                PortfolioApiRepository.PortfolioSection.QUOTE.toString() -> loadQuote(it.title, sectionId, it.meta)
                                                PortfolioApiRepository.PortfolioSection.HTML.toString() -> loadHtml(it.title, sectionId, it.meta)
                                                PortfolioApiRepository.PortfolioSection.CONTACTS.toString() -> loadContacts(it.title, sectionId, it.meta)
                                                PortfolioApiRepository.PortfolioSection.COLLATERALS.toString() -> loadCollaterals(it.title, sectionId, it.meta)
                                                PortfolioApiRepository.PortfolioSection.SECTOROFFERS.toString() -> loadSectorOffers(it.title, sectionId)
                                                PortfolioApiRepository.PortfolioSection.LINKS.toString() -> loadLinks(it.title, sectionId, it.meta)
                                                PortfolioApiRepository.PortfolioSection.OVERVIEW.toString() -> loadPages(it.title, sectionId, it.meta)
                                                PortfolioApiRepository.PortfolioSection.ASSETS.toString() -> loadAssets(it.title, sectionId, it.meta)
                                                else -> tabs.remove(it.title)
                                            }
                                        }

                                        // When no descriptor has a supported type, no load will
                                        // ever call setupPager, so the indicator is dismissed here
                                        // instead.
                                        if (tabs.isEmpty()) dismissLoading()
                                    },
                                    Consumer {
                                        // A failed descriptor fetch leaves the screen without
                                        // tabs; only the error is reported and the indicator
                                        // hidden.
                                        handleError(it)
                                        dismissLoading()
                                    }
                            )
            )
        }

        // Runs alongside the details fetch and does not depend on it, so the subscription state is
        // updated even if the tabs fail.
        disposables.add(
                OfferRequest().request(OfferRequest.Type.MARKET_UNIT, sectionId)
                        .onErrorResumeNext(Function {
                            // Any error is turned into false, so updateSubscription is still
                            // called with a value instead of the chain failing.
                            Single.just(false)
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(Consumer {
                            updateSubscription(getString(R.string.notification_subscription_sector), OfferRequest.Type.MARKET_UNIT, sectionId, it)
                        })
                        .subscribe()
        )
    }

    /**
     * Throws if called before onCreate has assigned the binding.
     */
    private fun requireBinding() = binding!!

    /**
     * Stateless object that turns raw assets into common list rows. It is applied after observeOn,
     * so the mapping runs on the main thread.
     */
    private object AssetMapper : Function<List<PortfolioAsset>, List<PortfolioCommonData>> {
        override fun apply(result: List<PortfolioAsset>): List<PortfolioCommonData> {
            return PortfolioItemMapper.toListItems(result);
        }
    }

    /**
     * Unlike most other loaders, an empty asset list is not removed; it still produces a tab
     * showing an empty list.
     */
    private fun loadAssets(title: String, sectorID: String, meta: String) {
        disposables.add(
                api.fetchAssets(sectorID, meta)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(AssetMapper)
                        .subscribe(
                                Consumer {
                                    // The safe call means nothing is stored if the entry was
                                    // removed or cleared in the meantime.
                                    tabs[title]?.fragment = OfferListFragment.newInstance(it)
                                    tabs[title]?.ready = true
                                    setupPager()
                                },
                                Consumer {
                                    handleError(it)
                                    dismissLoading()
                                }
                        )

        )
    }

    /**
     * Offers come from two lists in the wrapper, merged with components first and offers after
     * them.
     */
    private fun loadSectorOffers(title: String, sectorID: String) {
        disposables.add(
                api.fetchOfferWrapper(sectorID).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer {

                                    // Hides the indicator on this tab's result even while other
                                    // tabs are still loading.
                                    dismissLoading()

                                    val allOffers = ArrayList<PortfolioEntity>()

                                    it.components?.let {
                                        allOffers.addAll(it)
                                    }

                                    it.offers?.let {
                                        allOffers.addAll(it)
                                    }

                                    if (allOffers.isEmpty()) {
                                        tabs.remove(title)
                                        // setupPager is called after removal because the removed
                                        // tab may have been the last pending one. For example,
                                        // with A ready and B pending, removing B lets the pager be
                                        // built with A alone.
                                        setupPager()
                                    } else {
                                        // Reuses a fragment already registered under this tag,
                                        // such as one restored by the fragment manager, and
                                        // creates a new one only when none exists.
                                        tabs[title]?.fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_GPORT_SECTOR_OFFERS_LIST")
                                                ?: SectorOfferListFragment.create(allOffers)
                                        tabs[title]?.ready = true
                                        setupPager()
                                    }
                                },
                                Consumer {
                                    handleError(it)
                                    dismissLoading()
                                }
                        )
        )
    }

    /**
     * No emptiness check here, so whatever quote arrives always gets a tab.
     */
    private fun loadQuote(title: String, sectorID: String, meta: String) {
        disposables.add(
                api.fetchQuote(sectorID, meta)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            tabs[title]?.fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_PORTFOLIO_QUOTE")
                                    ?: QuoteDetailFragment.newInstance(it)
                            tabs[title]?.ready = true
                            setupPager()
                        }, Consumer {
                            handleError(it)
                            dismissLoading()
                        })
        )
    }

    private fun loadPages(title: String, sectorID: String, meta: String) {
        disposables.add(
                api.fetchPages(sectorID, meta)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer {

                                    // Dismisses the indicator before the pager is known to be
                                    // complete, as the sector offers loader also does.
                                    dismissLoading()

                                    if (it.isNullOrEmpty()) {
                                        tabs.remove(title)
                                        setupPager()
                                    } else {
                                        tabs[title]?.fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_PORTFOLIO_PAGE")
                                                ?: PagesFragment.newInstance(it)
                                        tabs[title]?.ready = true
                                        setupPager()
                                    }
                                },
                                Consumer {
                                    handleError(it)
                                    dismissLoading()
                                }
                        )
        )
    }

    private fun loadLinks(title: String, sectorID: String, meta: String) {
        disposables.add(

                api.fetchStrategicUnitsLinks(sectorID, meta)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer {
                                    dismissLoading()

                                    // An empty or null link list drops the tab and rechecks
                                    // readiness, as the other list loaders do.
                                    if (it.isNullOrEmpty()) {
                                        tabs.remove(title)
                                        setupPager()
                                    } else {
                                        tabs[title]?.fragment = supportFragmentManager.findFragmentByTag("MarketLinksFragment")
                                                ?: MarketLinksFragment.newInstance(it)
                                        tabs[title]?.ready = true
                                        setupPager()
                                    }
                                },
                                Consumer {
                                    handleError(it)
                                    dismissLoading()
                                }
                        )
        )
    }

    private fun loadContacts(title: String, sectorID: String, meta: String) {
        disposables.add(
                api
                        .fetchContacts(sectorID, meta)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            dismissLoading()

                            if (it.isNullOrEmpty()) {
                                tabs.remove(title)
                                setupPager()
                            } else {
                                val members = ArrayList<TeamMemberCustom>()
                                // Each contact is converted to a team member before being handed
                                // to the list fragment with the contact card type.
                                it.forEach { members.add(TeamMemberCustom.fromContact(it)) }
                                tabs[title]?.fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_TEAM_LIST")
                                        ?: TeamMemberListFragment.newInstanceWithCardType(members, ItemViewType.GportContact)
                                tabs[title]?.ready = true
                                setupPager()
                            }
                        }, Consumer {
                            handleError(it)
                            dismissLoading()
                        })
        )
    }

    private fun loadHtml(title: String, sectorID: String, meta: String) {
        disposables.add(
                api
                        .fetchPortfolioHtml(sectorID, meta)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer {
                                    // A null html body becomes an empty string, so the tab is
                                    // still shown, only blank.
                                    tabs[title]?.fragment = HtmlTextFragment.newInstance(it.html ?: "")
                                    tabs[title]?.ready = true
                                    setupPager()
                                },
                                Consumer {
                                    handleError(it)
                                    dismissLoading()
                                }
                        )
        )
    }

    private fun loadCollaterals(title: String, sectorID: String, meta: String) {
        disposables.add(
                api.fetchCollateralGroups(sectorID, meta)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {

                            // This success path does not dismiss the indicator itself; it relies
                            // on setupPager doing so once all tabs are ready.
                            if (it.isNullOrEmpty()) {
                                tabs.remove(title)
                                setupPager()
                            } else {
                                tabs[title]?.fragment = OfferCollateralsFragment.newInstance(it, null)
                                tabs[title]?.ready = true
                                setupPager()
                            }

                        }, Consumer {
                    handleError(it)
                    dismissLoading()
                })
        )

    }

    /**
     * Each successful load and each removal calls this, and only the call that finds no pending
     * entry builds the pager.
     */
    private fun setupPager() {
        // Wait until every tab has finished loading
        if (tabs.values.any { !it.ready }) {
            return
        }

        tabs.forEach {
            // Every loader assigns fragment before setting ready, so the !! holds for any entry
            // that got past the readiness check.
            pagerAdapter.addFragment(it.value.fragment!!, it.key)
        }

        requireBinding().viewpager.adapter = pagerAdapter
        // Keeps every page alive offscreen; with 4 tabs the limit is 4, so switching tabs never
        // rebuilds a fragment.
        requireBinding().viewpager.offscreenPageLimit = pagerAdapter.count
        // The tab strip is attached only after the adapter is set, so it reads the final page
        // count and titles.
        requireBinding().tabLayout.setViewPager(requireBinding().viewpager)
        dismissLoading()
    }

    private fun openPortfolioFile(documentExternalFileId: String?) {
        // A null id returns without any feedback to the user.
        if (documentExternalFileId == null) {
            return
        }

        // The id must be numeric; a non-numeric value makes toInt throw before any request is
        // made.
        disposables.add(
                ExternalFileRepository().getExternalFile(documentExternalFileId.toInt())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(BiConsumer { t, u ->
                            if (u != null) {
                                // The BiConsumer receives either a value or an error; on error the
                                // file is not opened.
                                handleError(u)
                                return@BiConsumer
                            }
                            // Wraps the fetched file in core data and hands it to the helper, with
                            // this activity as the context for opening it.
                            PortfolioHelper.openFile(this@ActivityPortfolioMarketUnitOfferList, PortfolioFileCoreData(t));
                        })
        )
    }

    // endregion
}
