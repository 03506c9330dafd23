/*
 * Used with flattenAsObservable in fetchOffersByOrganisation to parse the JSON offer array so that
 * each offer is emitted separately.
 */
package unnamed

import io.reactivex.functions.Function
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import com.squareup.moshi.JsonAdapter

internal class OrganisationOffersMapper internal constructor(private val adapter: JsonAdapter<List<PortfolioOffer>>) :
    Function<String, Iterable<PortfolioOffer>?> {
    @Throws(Exception::class)
    override fun apply(json: String): Iterable<PortfolioOffer>? {
        return adapter.fromJson(json)
    }
}
