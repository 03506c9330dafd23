/*
 * Parses organisation offer JSON with the given adapter and returns the object itself, not a
 * Single, so fetchOrganisationOffer applies it with map.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisationOffer
import com.squareup.moshi.JsonAdapter

internal class OrganisationOfferMapper internal constructor(private val adapter: JsonAdapter<PortfolioOrganisationOffer>) :
    Function<String, PortfolioOrganisationOffer?> {
    @Throws(Exception::class)
    override fun apply(json: String): PortfolioOrganisationOffer? {
        return adapter.fromJson(json)
    }
}
