package unnamed

import io.reactivex.Single
import io.reactivex.SingleSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.squareup.moshi.JsonAdapter
import io.reactivex.functions.Function

/**
 * Parses a JSON body into a contact; a null parse result is passed on to Single.just
 * unchanged.
 */
internal class ContactJsonMapper(private val adapter: JsonAdapter<PortfolioContact>) : Function<String, SingleSource<out PortfolioContact>> {
    override fun apply(data: String): SingleSource<out PortfolioContact> {
        return Single.just<PortfolioContact>(adapter.fromJson(data))
    }
}
