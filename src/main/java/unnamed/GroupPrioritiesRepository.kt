package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.MobileAppSettingAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriority
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityExternalFilesConnectionGroup
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The group priorities of the portfolio API, in title order, with HTML entities of title and
 * content cleaned as PortfolioOrganisationRepository does for one organisation's priorities.
 */
class GroupPrioritiesRepository {

    /**
     * Shared by all three fetches, so every response is parsed with the same custom adapters.
     */
    private val moshi = Moshi.Builder()
        .add(RenderedStringAdapter())
        .add(MobileAppSettingAdapter())
        .add(MapFromListOrMapAdapter.FACTORY)
        .add(ListFromListOrMapAdapter.FACTORY)
        .build()

    /** One page (from 1) of at most 100 priorities; a short page is the last. */
    fun fetchGroupPriorities(page: Int): Single<List<PortfolioGroupPriority>> {
        val adapter = moshi.adapter<List<PortfolioGroupPriority>>(
            Types.newParameterizedType(List::class.java, PortfolioGroupPriority::class.java))
        // Each parsed element goes through the cleaner. A body that parses to null fails the
        // Single.
        return ApiPortfolioRequest.ApiHolder.get()
            .request(ApiEndpoints.getGroupPrioritiesPageUrl(page))
            .subscribeOn(Schedulers.io())
            .flattenAsObservable(adapter::fromJson)
            .map(PortfolioGroupPriorityTextCleaner)
            .toList()
    }

    fun fetchGroupPriority(id: String): Single<PortfolioGroupPriority> {
        val adapter = moshi.adapter(PortfolioGroupPriority::class.java)
        // Single.just rejects null, so a body parsing to null fails the Single instead of
        // emitting.
        return ApiPortfolioRequest.ApiHolder.get()
            .request(ApiEndpoints.getGroupPriorityUrl(id))
            .subscribeOn(Schedulers.io())
            .flatMap { Single.just<PortfolioGroupPriority>(adapter.fromJson(it)) }
            .map(PortfolioGroupPriorityTextCleaner)
    }

    /** One group of a priority's offers (files, contacts, sub-groups), which an offer may redirect to. */
    fun getGroup(id: String): Single<PortfolioGroupPriorityExternalFilesConnectionGroup> {
        val adapter = moshi.adapter(PortfolioGroupPriorityExternalFilesConnectionGroup::class.java)
        // The !! turns a null parse into a NullPointerException, which the Single reports as an
        // error.
        return ApiPortfolioRequest.ApiHolder.get()
            .request(ApiEndpoints.getGroupPriorityOffersUrl(id))
            .subscribeOn(Schedulers.io())
            .map { adapter.fromJson(it)!! }
    }
}
