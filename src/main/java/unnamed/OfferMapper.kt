/*
 * Used with flatMap in fetchOffer to parse a single offer's JSON through the given adapter into a
 * Single. A parse exception inside apply becomes the stream's error.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.SingleSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import com.squareup.moshi.JsonAdapter

internal class OfferMapper internal constructor(private val adapter: JsonAdapter<PortfolioOffer>) : Function<String, SingleSource<out PortfolioOffer>> {
    @Throws(Exception::class)
    override fun apply(json: String): SingleSource<out PortfolioOffer> {
        return Single.just<PortfolioOffer>(adapter.fromJson(json))
    }
}
