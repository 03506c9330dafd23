/*
 * Pages search results for one query and one portfolio item type through a PageKeyedDataSource.
 * The first page is the results the caller already holds, handed over unchanged by loadInitial
 * with next key 1. Each loadAfter then fetches the requested page from a new search repository on
 * the IO scheduler. It maps the response into SearchResult items on that thread and delivers them
 * on the main thread, with the following page number as the next key. Nothing is loaded before the
 * first page.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.paging.PageKeyedDataSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultCollateral
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultGroupPriority
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultPartner
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultPeople

/**
 * The query is passed to the repository as it is, and the Offer and GroupPriorities branches also
 * use it for snippet highlighting.
 */
class SearchDataSource(private val query: String?,
                       initialData: List<SearchResult>,
                       private val type: PortfolioItemType ) : PageKeyedDataSource<Int, SearchResult>() {
    private val initialItems = initialData


    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SearchResult>) {
        // The key is the page to fetch: the first call gets 1 from loadInitial, delivering page 1
        // sets the next key to 2, and so on.
        val page = params.key
        val repo = PortfolioSearchRepository()
        // A fresh list is made for each call and filled inside map, so pages never share items.
        var items = mutableListOf<SearchResult>()

        // Types without a branch here load nothing and never call the callback, so paging stops
        // after the first page.
        when (type) {
            PortfolioItemType.People -> {
                repo.searchPeople(query, page).subscribeOn(Schedulers.io())
                    .map {
                        // A null or empty results list leaves items empty, and that empty list is
                        // still passed to the callback.
                        if (!it.results.isNullOrEmpty())
                            items.addAll(it.results!!.map { SearchResult(it as SearchResultPeople) })
                        items
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onResult(it, (page + 1)) }
                        , { SingleLiveEvent<Throwable>().setValue(it) }
                    )
            }
            PortfolioItemType.Partner -> {
                repo.searchPartners(query, page).subscribeOn(Schedulers.io())
                    .map {
                        if (!it.results.isNullOrEmpty())
                            items.addAll(it.results!!.map { SearchResult(it as SearchResultPartner) })
                        items
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onResult(it, (page + 1)) }
                        , { SingleLiveEvent<Throwable>().setValue(it) }
                    )
            }
            PortfolioItemType.Offer -> {
                repo.searchOffers(query, page).subscribeOn(Schedulers.io())
                    .map {
                        if (!it.results.isNullOrEmpty())
                            // Each offer's content is replaced with its highlighted snippet for
                            // the query before it is wrapped, so the search result object itself
                            // is changed.
                            items.addAll(it.results!!.map {
                                val offer = it as SearchResultOffer
                                offer.content =  UiUtils.getHighlightedSnippet(offer.content, query)
                                SearchResult( offer)
                            })
                        items
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onResult(it, (page + 1)) }
                        , { SingleLiveEvent<Throwable>().setValue(it) }
                    )
            }
            PortfolioItemType.GroupPriorities -> {
                repo.searchGroupPriorities(query, page).subscribeOn(Schedulers.io())
                    .map {
                        if (!it.results.isNullOrEmpty())
                            items.addAll(it.results!!.map {
                                val priority = it as SearchResultGroupPriority
                                priority.content =  UiUtils.getHighlightedSnippet(priority.content, query)
                                SearchResult( priority)
                            })
                        items
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onResult(it,(page + 1)) }
                        , { SingleLiveEvent<Throwable>().setValue(it) }
                    )

            }
            PortfolioItemType.Collateral -> {
                repo.searchCollaterals(query, page).subscribeOn(Schedulers.io())
                    .map {
                        if (!it.results.isNullOrEmpty())
                            items.addAll(it.results!!.map {
                                // Collaterals are wrapped in CollateralResult rather than
                                // SearchResult, which works because items accepts any SearchResult
                                // subtype.
                                CollateralResult( it as SearchResultCollateral)
                            })
                        items
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onResult(it, (page + 1)) }
                        , { SingleLiveEvent<Throwable>().setValue(it) }
                    )
            }
            else -> {}
        }

    }

    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, SearchResult>) {
        // Returns initialItems even when the list is empty, without any network call.
        callback.onResult(initialItems, null, 1)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SearchResult>) {

    }
}
