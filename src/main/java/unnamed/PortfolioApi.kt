/*
 * Fetches portfolio tags or terms for an id and parses the JSON body into typed lists with Moshi.
 * Each call builds its own Moshi instance. Only tags register the factories for fields that may be
 * a list or a map, and both calls register RenderedStringAdapter. The returned Singles do nothing
 * until subscribed.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioTag
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioTerm
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PortfolioApi {

    fun fetchTags(id: Int): Single<List<PortfolioTag>> {
        val adapter: JsonAdapter<List<PortfolioTag>> = Moshi.Builder()
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .add(RenderedStringAdapter())
                .build()
                .adapter(Types.newParameterizedType(List::class.java, PortfolioTag::class.java))
        // The request runs on the scheduler from Schedulers.io(), and parsing happens in flatMap on that
        // same thread.
        return ApiPortfolioRequest.ApiHolder.get()
                .request(ApiEndpoints.getOfferFsPortTagsUrl(id))
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // An exception thrown by fromJson here reaches the subscriber as an error of
                    // the returned Single.
                    val entity = adapter.fromJson(it)
                    Single.just(entity)
                }
    }

    fun fetchTerms(id: Int): Single<List<PortfolioTerm>> {
        val adapter: JsonAdapter<List<PortfolioTerm>> = Moshi.Builder()
                .add(RenderedStringAdapter())
                .build()
                .adapter(Types.newParameterizedType(List::class.java, PortfolioTerm::class.java))
        // Same flow as fetchTags, but against the taxonomy endpoint and without the list-or-map
        // tolerance.
        return ApiPortfolioRequest.ApiHolder.get()
                .request(ApiEndpoints.getFsportTaxonomyUrl(id))
                .subscribeOn(Schedulers.io())
                .flatMap {
                    val entity = adapter.fromJson(it)
                    Single.just(entity)
                }
    }
}
