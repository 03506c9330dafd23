package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.squareup.moshi.Moshi

class PortfolioContactLoader {

    fun fetchPortfolioContact(id: Int): CampaignZip<PortfolioContact> {
        // Fetches one contact by id as raw JSON, parses it with Moshi and a rendered-string
        // adapter, then unescapes the title.
        return ApiPortfolioRequest.getInstance().get(ApiEndpoints.getContactUrl(id))
            .subscribeOn(Schedulers.c())
            .flatMap(ContactJsonMapper(Moshi.Builder().add(RenderedStringAdapter()).build().adapter(PortfolioContact::class.java)))
            .map(::unescapeTitle)
    }
}
