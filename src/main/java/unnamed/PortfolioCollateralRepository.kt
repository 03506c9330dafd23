/*
 * Fetches the collateral-with-assets JSON through the shared API request holder and parses it with
 * Moshi into a list of PortfolioGTMCollateral. The result comes back as a Single that the caller
 * subscribes to.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGTMCollateral
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PortfolioCollateralRepository {
    fun getPortfolioCollaterals(): Single<List<PortfolioGTMCollateral>> {
        val request = ApiPortfolioRequest.ApiHolder.get()

        val moshi: Moshi = Moshi.Builder()
            .build()

        // A parameterized List type is needed because Moshi cannot infer the element type of a
        // generic list from the class alone.
        val jsonAdapter: JsonAdapter<List<PortfolioGTMCollateral>> =
            moshi.adapter<List<PortfolioGTMCollateral>>(Types.newParameterizedType(List::class.java, PortfolioGTMCollateral::class.java))

        // subscribeOn moves both the request and the parsing in flatMap onto the IO scheduler.
        // There is no observeOn, so subscribers must switch threads before touching views.
        return request.request(ApiEndpoints.getCollateralsWithAssetsUrl())
            .subscribeOn(Schedulers.io())
            .flatMap { domainCollaterals -> jsonAdapter.fromJson(domainCollaterals).let { Single.just(it) } }
    }
}
