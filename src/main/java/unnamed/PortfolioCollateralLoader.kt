/*
 * Fetches the collateral groups for a portfolio id. It requests the collaterals URL as a raw
 * string on the io scheduler, then parses the body with a Moshi instance that has the list-or-map,
 * map-from-list-or-map and rendered-string adapters. The result is a Single that emits the parsed
 * list.
 */
package unnamed

import io.reactivex.SingleSource
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioCollateralGroup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PortfolioCollateralLoader {

    fun loadCollateralGroups(id: Int): Single<List<PortfolioCollateralGroup>> {
        val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        // A new Moshi instance and adapter are built on every call.
        val moshiAdapter: JsonAdapter<List<PortfolioCollateralGroup>> = Moshi.Builder()
            .add(MapFromListOrMapAdapter.FACTORY)
            .add(ListFromListOrMapAdapter.FACTORY)
            .add(RenderedStringAdapter())
            .build()
            .adapter(Types.newParameterizedType(List::class.java, PortfolioCollateralGroup::class.java))

        return apiPortfolioRequest.request(ApiEndpoints.getPostCollateralsUrl(id))
            .subscribeOn(Schedulers.io())
            .flatMap(CollateralListMapper(moshiAdapter))
    }

    private class CollateralListMapper internal constructor(private val adapter: JsonAdapter<List<PortfolioCollateralGroup>>) :
        Function<String, SingleSource<out List<PortfolioCollateralGroup>>> {

        override fun apply(data: String): SingleSource<out List<PortfolioCollateralGroup>> {
            // Malformed JSON makes fromJson throw, and flatMap turns that exception into the
            // Single's error.
            val portfolioCollateralGroupList: List<PortfolioCollateralGroup>? = adapter.fromJson(data)
            return Single.just<List<PortfolioCollateralGroup>>(portfolioCollateralGroupList)
        }
    }
}
