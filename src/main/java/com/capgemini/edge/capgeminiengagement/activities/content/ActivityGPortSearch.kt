/*
 * Runs a portfolio search across five backend queries and shows the results as tabbed sections, or
 * a no-results message and the recent-search list. Each query's SearchResponse passes through its
 * own mapper, which casts the entries and highlights the query in their text, and Single.zip joins
 * the five lists into one FragmentListPagerAdapter. The disposables container is shared:
 * performSearch clears it before starting a new zip, and onDestroy disposes it. displayResults
 * stores the query in the recent-search list, saves that list to AppPreferences, and switches the
 * visible views according to whether any section was added.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityPortfolioFileBaseMenu
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResponse
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultCollateral
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultGroupPriority
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultPartner
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultPeople
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.android.synthetic.main.activity_protfolio_search.*
import unnamed.AnalyticsConstants
import unnamed.AppPreferences
import unnamed.ClickListener
import unnamed.CollateralResult
import io.reactivex.functions.Function5
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import unnamed.Logger
import unnamed.PortfolioSearchRepository
import io.reactivex.Single
import unnamed.FragmentListPagerAdapter
import unnamed.SearchResult
import unnamed.SectionFactory
import unnamed.SimpleButtonAdapter
import unnamed.UiUtils

class ActivityGPortSearch : ActivityPortfolioFileBaseMenu() {
    /**
     * Holds only the subscription of the current search, since performSearch clears it before
     * adding a new one.
     */
    private val disposables = CompositeDisposable()
    /**
     * Newest query first; setupRecentSearches replaces it with the stored list, and the adapter
     * then shares this same instance, so in-place edits appear after notifyDataSetChanged.
     */
    private var recentSearches: ArrayList<String> = ArrayList()
    private var recentAdapter: SimpleButtonAdapter? = null

    /**
     * Wraps each entry as a SearchResult; a null results list or an entry of another type throws,
     * and because this runs after onErrorReturn, that error reaches the subscribe error callback.
     */
    private object PeopleMapper : Function<SearchResponse, List<SearchResult>> {
        override fun apply(response: SearchResponse) =
            response.results!!.map { SearchResult(it as SearchResultPeople) }.toList()
    }

    /**
     * Joins the collateral's content list with joinToString's default ", " separator, then stores
     * the highlighted snippet in additionalContent rather than replacing content.
     */
    private class CollateralMapper(private val query: String) :
        Function<SearchResponse, List<CollateralResult>> {
        override fun apply(response: SearchResponse) =
            response.results!!.map {
                val collateralResult = it as SearchResultCollateral
                collateralResult.additionalContent = UiUtils.getHighlightedSnippet(
                    collateralResult.content?.joinToString(),
                    query
                )

                CollateralResult(collateralResult)
            }.toList()
    }

    /**
     * Replaces each offer's content with its highlighted snippet before wrapping it.
     */
    private class OfferMapper(private val query: String) : Function<SearchResponse, List<SearchResult>> {
        override fun apply(response: SearchResponse) =
            response.results!!.map {
                val offerResult = it as SearchResultOffer
                offerResult.content = UiUtils.getHighlightedSnippet(offerResult.content, query)
                SearchResult(offerResult)
            }.toList()
    }

    /**
     * Does the same as OfferMapper for group-priority entries.
     */
    private class GroupPriorityMapper(private val query: String) :
        Function<SearchResponse, List<SearchResult>> {
        override fun apply(response: SearchResponse) =
            response.results!!.map {
                val searchResultGroupPriority = it as SearchResultGroupPriority
                searchResultGroupPriority.content =
                    UiUtils.getHighlightedSnippet(searchResultGroupPriority.content, query)
                SearchResult(searchResultGroupPriority)
            }.toList()
    }

    /**
     * Does the same for partner entries; like the other mappers it casts every entry, so a mixed
     * list throws.
     */
    private class PartnerMapper(private val query: String) :
        Function<SearchResponse, List<SearchResult>> {
        override fun apply(response: SearchResponse) =
            response.results!!.map {
                val partnerResult = it as SearchResultPartner
                partnerResult.content = UiUtils.getHighlightedSnippet(partnerResult.content, query)
                SearchResult(partnerResult)
            }.toList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, because the synthetic view properties look up
        // views in it.
        setContentView(R.layout.activity_protfolio_search)
        setupMenu()
        setToolbarTitle(resources.getString(R.string.search_title))
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops pending result callbacks from touching views after the activity is gone.
        disposables.dispose()
    }

    private fun setupViews() {
        setupToolbar()
        setupMenu()

        val uiUtils = UiUtils(this)

        uiUtils.applyMediumFont(searchText)
        uiUtils.applyMediumFont(searchButton)
        uiUtils.applyMediumFont(searchnoresults)

        findViewById<View>(R.id.tb_maintoolbar).setBackgroundColor(UserInfo.getInstance().primaryColorHex)

        searchButton.setOnClickListener {
            // An empty field does nothing: no analytics event, no keyboard change and no search.
            if (searchText.text.isEmpty()) return@setOnClickListener

            logAnalyticsEvent(AnalyticsConstants.SEARCH_EVENT, "", searchText.text.toString())

            hideKeyboard(searchText)
            performSearch(searchText.text.toString())
        }

        // Tints the field with the user's primary colour, or with colorPrimary when primaryColor
        // is null.
        searchText.background.setColorFilter(
            UserInfo.getInstance().primaryColor?.color
                ?: ContextCompat.getColor(this, R.color.colorPrimary),
            PorterDuff.Mode.SRC_IN
        )

        setupRecentSearches()
    }

    private fun setupRecentSearches() {
        recent_search_headline.setTextColor(UserInfo.getInstance().primaryColorHex)
        UiUtils(this).applyBoldFont(recent_search_headline)

        // Copies the stored list into a mutable ArrayList so displayResults can insert and remove
        // entries.
        recentSearches = ArrayList(AppPreferences.getList(AppPreferences.RECENT_SEARCHES_KEY))
        recentAdapter = SimpleButtonAdapter(recentSearches, object : ClickListener<String> {
            override fun onItemClick(item: String) {
                searchText.setText(item)
                performSearch(item)
            }
        })
        recent_search_list.layoutManager = LinearLayoutManager(this)
        recent_search_list.adapter = recentAdapter
        // Only shows the container when stored searches exist; otherwise the layout's own
        // visibility stays.
        recentSearches?.let {
            if (it.isNotEmpty()) {
                recent_search_container.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun performSearch(query: String) {
        showLoading()
        // Clearing disposes the previous zip, so a slower earlier search cannot overwrite the new
        // results.
        disposables.clear()

        val searchRepository = PortfolioSearchRepository()
        // A new adapter per search, filled by the zipper and then handed to the view pager.
        val adapter = FragmentListPagerAdapter(supportFragmentManager)
        val toQuery = query

        // Failed requests fall back to an empty response so the other sections still show
        disposables.add(
            Single.zip(
                searchRepository.searchCollaterals(toQuery).onErrorReturn {
                    // Records the error, hides the loader on the UI thread and emits an empty
                    // response, so zip still fires and this section is just left out.
                    FirebaseCrashlytics.getInstance().recordException(it)
                    runOnUiThread { dismissLoading() }
                    SearchResponse(emptyList())
                }.subscribeOn(Schedulers.io()).map(CollateralMapper(toQuery))
                    .observeOn(AndroidSchedulers.mainThread()),
                searchRepository.searchOffers(toQuery).onErrorReturn {
                    FirebaseCrashlytics.getInstance().recordException(it)
                    runOnUiThread { dismissLoading() }
                    SearchResponse(emptyList())
                }.subscribeOn(Schedulers.io()).map(OfferMapper(toQuery))
                    .observeOn(AndroidSchedulers.mainThread()),
                searchRepository.searchPartners(toQuery).onErrorReturn {
                    FirebaseCrashlytics.getInstance().recordException(it)
                    runOnUiThread { dismissLoading() }
                    SearchResponse(emptyList())
                }.subscribeOn(Schedulers.io()).map(PartnerMapper(toQuery))
                    .observeOn(AndroidSchedulers.mainThread()),
                searchRepository.searchPeople(toQuery).onErrorReturn {
                    FirebaseCrashlytics.getInstance().recordException(it)
                    runOnUiThread { dismissLoading() }
                    SearchResponse(emptyList())
                }.subscribeOn(Schedulers.io()).map(PeopleMapper)
                    .observeOn(AndroidSchedulers.mainThread()),
                searchRepository.searchGroupPriorities(toQuery).onErrorReturn {
                    FirebaseCrashlytics.getInstance().recordException(it)
                    runOnUiThread { dismissLoading() }
                    SearchResponse(emptyList())
                }.subscribeOn(Schedulers.io()).map(GroupPriorityMapper(toQuery))
                    .observeOn(AndroidSchedulers.mainThread()),
                Function5 { collateralData: List<CollateralResult>?, offerData: List<SearchResult>?, partnerData: List<SearchResult>?, peopleData: List<SearchResult>?, groupPriorityData: List<SearchResult>? ->
                    adapter.clearFragments()
                    // Tabs follow this order: collateral, offers, group priorities, people,
                    // partners. Empty lists add no tab, so results from only offers and people
                    // give two tabs, offers first.
                    if (!collateralData.isNullOrEmpty()) {
                        adapter.addFragment(
                            SectionFactory.create(ArrayList(collateralData), toQuery),
                            getString(R.string.portfolio_collateral)
                        )
                    }
                    if (!offerData.isNullOrEmpty()) {
                        adapter.addFragment(
                            SectionFactory.create(ArrayList(offerData), toQuery),
                            getString(R.string.portfolio_offers)
                        )
                    }
                    if (!groupPriorityData.isNullOrEmpty()) {
                        adapter.addFragment(
                            SectionFactory.create(ArrayList(groupPriorityData), toQuery),
                            getString(R.string.group_priority)
                        )
                    }
                    if (!peopleData.isNullOrEmpty()) {
                        adapter.addFragment(
                            SectionFactory.create(ArrayList(peopleData), toQuery),
                            getString(R.string.people)
                        )
                    }
                    if (!partnerData.isNullOrEmpty()) {
                        adapter.addFragment(
                            SectionFactory.create(ArrayList(partnerData), toQuery),
                            getString(R.string.partners)
                        )
                    }

                    displayResults(adapter, toQuery)
                    dismissLoading()
                }
            ).subscribe({
                // Runs on the main thread after the zipper returns, showing the same adapter
                // again.
                displayResults(adapter, toQuery)
                dismissLoading()
            }, { error ->
                ErrorLogger.accept(error)
                displayResults(adapter, toQuery)
                dismissLoading()
            })
        )
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            // Logs only the localized message, not the stack trace.
            Logger.log(error.localizedMessage)
        }
    }

    private fun displayResults(adapter: FragmentListPagerAdapter, toQuery: String) {
        // Most recent query first, at most five entries kept
        if (recentSearches.contains(toQuery)) recentSearches.remove(toQuery)
        recentSearches.add(0, toQuery)
        // A new query f gives [f,a,b,c,d,e] after the insert, and removing index 5 drops e,
        // leaving [f,a,b,c,d].
        if (recentSearches.size > 5) recentSearches.removeAt(5)

        recentAdapter?.notifyDataSetChanged()
        // Saves the list at once, so the next setupRecentSearches reads it in this order.
        AppPreferences.putList(AppPreferences.RECENT_SEARCHES_KEY, recentSearches)

        // count is the number of sections added by the zipper, from zero to five.
        if (adapter.count > 0) {
            searchnoresults.visibility = View.GONE
            recent_search_container.visibility = View.GONE
            // The adapter is set again on every search, and tabs.setViewPager rebinds the tab
            // strip to the new sections.
            viewpager.adapter = adapter
            viewpager.visibility = View.VISIBLE
            viewpager.adapter?.notifyDataSetChanged()
            tabs.setViewPager(viewpager)
            tabs.visibility = View.VISIBLE
        } else {
            recent_search_container.visibility = View.VISIBLE
            // Puts the query into the hint text and shows the recent searches again, so the user
            // can pick another query.
            searchnoresults.text = String.format(
                resources.getString(R.string.portfolio_search_hint_with_phrase), toQuery
            )
            searchnoresults.visibility = View.VISIBLE
            viewpager.visibility = View.GONE
            tabs.visibility = View.GONE
        }
    }
}
