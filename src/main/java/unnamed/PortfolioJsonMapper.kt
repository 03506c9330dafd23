/*
 * Parses a JSON string with the given Moshi adapter and casts the result, unchecked, to an
 * iterable of PortfolioEntity for flattenAsObservable.
 */
package unnamed

import io.reactivex.functions.Function
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioEntity
import com.squareup.moshi.JsonAdapter

class PortfolioJsonMapper(private val adapter: JsonAdapter<*>) :
    Function<String, Iterable<PortfolioEntity>?> {

    @SuppressWarnings("unchecked")
    override fun apply(data: String): Iterable<PortfolioEntity>? {
        return adapter.fromJson(data) as Iterable<PortfolioEntity>?
    }
}
