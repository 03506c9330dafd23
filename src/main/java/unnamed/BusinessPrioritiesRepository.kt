/*
 * Fetches one organisation's business-priority portfolio entries. The raw response text is parsed
 * into a list by a Moshi adapter, each entity passes through TitleUnescaper, and the results are
 * gathered back into one list.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.MobileAppSettingAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BusinessPrioritiesRepository {

    fun fetchPortfolio(
        id: Int
    ): Single<List<PortfolioEntity>> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        // The parameterized list type makes the adapter read the response body as a JSON array of
        // entities rather than a single object.
        val collectionPage = Types.newParameterizedType(
            MutableList::class.java,
            PortfolioEntity::class.java
        )
        val adapter = Moshi.Builder()
            .add(RenderedStringAdapter())
            .add(MobileAppSettingAdapter())
            .build()
            .adapter<List<PortfolioEntity>>(collectionPage)

        return api.request(ApiEndpoints.getOrganisationBusinessPriorityUrl(id))
            .subscribeOn(Schedulers.io())
            .flattenAsObservable(PortfolioJsonMapper(adapter))
            .map(TitleUnescaper)
            .toList()
    }
}
