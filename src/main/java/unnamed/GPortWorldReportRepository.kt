/*
 * Fetches the world report list. fetchWorldReport builds a Moshi adapter for a list of
 * GPortWorldReportEntity, registering two list-or-map factories and a rendered-string adapter. It
 * requests the world reports URL as a string on the IO scheduler and parses that body through
 * WorldReportParser. It then re-collects the parsed entities into a single emitted list.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortWorldReportEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.functions.Function

class GPortWorldReportRepository {

    fun fetchWorldReport(): Single<List<GPortWorldReportEntity>> {
        // A fresh Moshi instance and adapter are built on every call, so nothing is shared between
        // fetches.
        val adapter = Moshi.Builder()
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .add(RenderedStringAdapter())
                .build()
                .adapter<List<GPortWorldReportEntity>>(
                        Types.newParameterizedType(MutableList::class.java, GPortWorldReportEntity::class.java))

        return ApiPortfolioRequest.ApiHolder.get()
                .request(ApiEndpoints.getWorldReportsUrl())
                .subscribeOn(Schedulers.io())
                .flattenAsObservable(WorldReportParser(adapter))
                .toList()
    }

    private class WorldReportParser(
            private val adapter: JsonAdapter<List<GPortWorldReportEntity>>
    ) : Function<String, Iterable<GPortWorldReportEntity>> {

        override fun apply(data: String): Iterable<GPortWorldReportEntity>? {
            return adapter.fromJson(data)
        }

    }

}
