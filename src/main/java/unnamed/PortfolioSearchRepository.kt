/*
 * Runs paged full-text searches, one index per SearchCategory. Every public search method forwards
 * to executeSearch. That method builds a query URL, requests it on the io scheduler, and parses
 * the JSON with a Moshi adapter. The adapter picks the concrete result class for each item from
 * its "Type" field. Callers get a Single<SearchResponse>.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchPostType
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResponse
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultCollateral
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultGroupPriority
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultPartner
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultPeople
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * Each search type queries its own index; page is zero-based. The system property
 * engage.search.url points the app at another index host.
 */
class PortfolioSearchRepository {

    fun searchCollaterals(
            query: String?,
            page: Int = 0
    ): Single<SearchResponse> {
        return executeSearch(query, SearchCategory.COLLATERAL, page);
    }

    fun searchGroupPriorities(
            query: String?,
            page: Int = 0
    ): Single<SearchResponse> {
        return executeSearch(query, SearchCategory.GROUP_PRIORITIES, page);
    }

    fun searchOffers(
            query: String?,
            page: Int = 0
    ): Single<SearchResponse> {
        return executeSearch(query, SearchCategory.OFFER, page);
    }

    fun searchPartners(
            query: String?,
            page: Int = 0
    ): Single<SearchResponse> {
        return executeSearch(query, SearchCategory.PARTNER, page);
    }

    fun searchPeople(
            query: String?,
            page: Int = 0
    ): Single<SearchResponse> {
        return executeSearch(query, SearchCategory.PEOPLE, page);
    }

    private fun executeSearch(
            query: String?,
            category: SearchCategory,
            page: Int
    ): Single<SearchResponse> {
        val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        // The adapter is rebuilt on every search. Each subtype label is the category's value
        // through toString, so "external_file" maps to SearchResultCollateral. A "Type" label
        // matching none of them makes Moshi fail the parse.
        val adapter = Moshi.Builder()
                .add(PolymorphicJsonAdapterFactory.of(SearchPostType::class.java, "Type")
                        .withSubtype(SearchResultCollateral::class.java, SearchCategory.COLLATERAL.toString())
                        .withSubtype(SearchResultPeople::class.java, SearchCategory.PEOPLE.toString())
                        .withSubtype(SearchResultOffer::class.java, SearchCategory.OFFER.toString())
                        .withSubtype(SearchResultPartner::class.java, SearchCategory.PARTNER.toString())
                        .withSubtype(SearchResultGroupPriority::class.java, SearchCategory.GROUP_PRIORITIES.toString()))
                .build()
                .adapter(SearchResponse::class.java)
        // The index name is the category value with underscores and hyphens removed:
        // "group-priority" becomes "grouppriority". Page 2 gives $skip=40 and $top=20. A null
        // query is sent as an empty, URL-encoded search string. The backslash keeps $skip and $top
        // from being read as Kotlin templates.
        return apiPortfolioRequest
                .request("${System.getProperty("engage.search.url", "https://api.example")}/indexes/${category.value.replace("(_|-)".toRegex(), "")}/docs?" +
                        "api-version=2019-05-06&" +
                        "api-key=YOUR_API_KEY&" +
                        "search=${URLEncoder.encode(query ?: "", "UTF-8")}&" +
                        "\$skip=${page * SEARCH_PAGE_SIZE}&" +
                        "\$top=${SEARCH_PAGE_SIZE}")
                .subscribeOn(Schedulers.io())
                .flatMap { data -> Single.just(adapter.fromJson(data)) }
    }

    /**
     * value serves both as the source of the index name and as the polymorphic type label, so
     * changing it affects both the URL and parsing.
     */
    enum class SearchCategory(val value: String) {
        PARTNER("company"),
        PEOPLE("contact"),
        COLLATERAL("external_file"),
        GROUP_PRIORITIES("group-priority"),
        OFFER("offer");

        override fun toString() = value
    }

    companion object {
        /**
         * Used both as the page length ($top) and as the offset step ($skip).
         */
        private const val SEARCH_PAGE_SIZE = 20
    }
}
