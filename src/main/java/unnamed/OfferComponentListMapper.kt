/*
 * Used with flatMap to parse a JSON array string into a list of PortfolioOfferComponent via the
 * given Moshi adapter, wrapped in a Single. Exceptions from fromJson surface as the stream's error
 * rather than being thrown to the caller.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.SingleSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponent
import com.squareup.moshi.JsonAdapter

internal class OfferComponentListMapper internal constructor(private val adapter: JsonAdapter<List<PortfolioOfferComponent>>) :
    Function<String, SingleSource<out List<PortfolioOfferComponent>>> {
    @Throws(Exception::class)
    override fun apply(json: String): SingleSource<out List<PortfolioOfferComponent>> {
        return Single.just<List<PortfolioOfferComponent>>(adapter.fromJson(json))
    }
}
