/*
 * Loads one portfolio contact by id: the raw response is requested on the io scheduler, parsed by
 * ContactJsonMapper, and its title HTML-unescaped by unescapeTitle.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.squareup.moshi.Moshi

class PortfolioContactLoader {

    /**
     * A new Moshi instance with RenderedStringAdapter is built on each call. No observeOn is
     * applied, so callers choose where results arrive.
     */
    fun fetchPortfolioContact(id: Int): Single<PortfolioContact> {
        return ApiPortfolioRequest.ApiHolder.get().request(ApiEndpoints.getContactUrl(id))
            .subscribeOn(Schedulers.io())
            .flatMap(ContactJsonMapper(Moshi.Builder().add(RenderedStringAdapter()).build().adapter(PortfolioContact::class.java)))
            .map(::unescapeTitle)
    }
}
