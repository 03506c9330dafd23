/*
 * Used with flatMap to turn the offer components JSON into a Single of PortfolioOfferComponents
 * through the supplied adapter. A parse exception inside apply becomes the stream's error.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.SingleSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponents
import com.squareup.moshi.JsonAdapter

internal class OfferComponentsMapper internal constructor(private val adapter: JsonAdapter<PortfolioOfferComponents>) :
    Function<String, SingleSource<out PortfolioOfferComponents>> {
    @Throws(Exception::class)
    override fun apply(json: String): SingleSource<out PortfolioOfferComponents> {
        return Single.just<PortfolioOfferComponents>(adapter.fromJson(json))
    }
}
