/*
 * Used with flatMap to parse a JSON array of tabs into a list wrapped in a Single. The tabs stay
 * in response order; OfferTabsFragment sorts them afterwards with OfferTabOrderComparator.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.SingleSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponentsTabs
import com.squareup.moshi.JsonAdapter

internal class OfferComponentsTabsListMapper internal constructor(private val adapter: JsonAdapter<List<PortfolioOfferComponentsTabs>>) :
    Function<String, SingleSource<out List<PortfolioOfferComponentsTabs>>> {
    @Throws(Exception::class)
    override fun apply(json: String): SingleSource<out List<PortfolioOfferComponentsTabs>> {
        return Single.just<List<PortfolioOfferComponentsTabs>>(adapter.fromJson(json))
    }
}
