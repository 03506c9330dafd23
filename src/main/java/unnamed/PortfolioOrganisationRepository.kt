/*
 * Fetches organisation portfolio data from the API as RxJava Singles. Each method builds its own
 * Moshi adapter from the custom adapters, requests a URL from ApiEndpoints through
 * ApiPortfolioRequest, and parses the response string. It then passes the result through the
 * matching text cleaner. List responses are split into single items, cleaned one by one, and
 * collected back into a list. A new Moshi instance is built on every call, and nothing is kept
 * between calls.
 */
package unnamed

import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.MobileAppSettingAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriority
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisation
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisationOfferRepo
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Single
import java.lang.reflect.Type

class PortfolioOrganisationRepository {
  fun fetchGroupPriorities(idOrganisation: Int): Single<List<PortfolioGroupPriority>> {
    // A generic List needs a runtime parameterized Type, because List::class.java alone carries no
    // element type for Moshi.
    val listType: Type = Types.newParameterizedType(List::class.java, PortfolioGroupPriority::class.java)
    val adapter = Moshi.Builder()
      .add(RenderedStringAdapter())
      .add(MobileAppSettingAdapter())
      .add(MapFromListOrMapAdapter.FACTORY)
      .build()
      .adapter<List<PortfolioGroupPriority>>(listType)

    // The request is subscribed on the IO scheduler. flattenAsObservable emits each parsed element
    // so the cleaner maps it, and toList collects the elements again in their order. An empty
    // array gives an empty list.
    return ApiPortfolioRequest.ApiHolder.get()
      .request(ApiEndpoints.getOrganisationGroupPrioritiesUrl(idOrganisation))
      .subscribeOn(Schedulers.io())
      .flattenAsObservable(adapter::fromJson)
      .map(PortfolioGroupPriorityTextCleaner)
      .toList()
  }
  
  fun fetchOfferRepo(idOrganisation: Int): Single<PortfolioOrganisationOfferRepo> {
    val adapter = Moshi.Builder()
      .add(RenderedStringAdapter())
      .add(MapFromListOrMapAdapter.FACTORY)
      .add(ListFromListOrMapAdapter.FACTORY)
      .add(MobileAppSettingAdapter())
      .build()
      .adapter(PortfolioOrganisationOfferRepo::class.java)

    // There is no subscribeOn here, so the thread depends on the subscriber and on request itself.
    return ApiPortfolioRequest.ApiHolder.get()
      .request(ApiEndpoints.getOrganisationOfferRepositoryUrl(idOrganisation))
      .flatMap { responseString: String ->
        val portfolioOrganizationRepo = adapter.fromJson(responseString)
        // The parsed repository is wrapped in a Single so the chain can continue to
        // OfferRepoTextCleaner.
        Single.just<PortfolioOrganisationOfferRepo>(portfolioOrganizationRepo)
      }
      .map(OfferRepoTextCleaner)
  }
  
  fun fetchOrganisations(parameters: Map<String, String> = emptyMap()): Single<List<PortfolioOrganisation>> {
    val listType: Type = Types.newParameterizedType(List::class.java, PortfolioOrganisation::class.java)
    val adapter = Moshi.Builder()
      .add(RenderedStringAdapter())
      .add(MobileAppSettingAdapter())
      .add(MapFromListOrMapAdapter.FACTORY) // Transform value from array to map
      .add(ListFromListOrMapAdapter.FACTORY) // Transform value from map to array
      .build()
      .adapter<List<PortfolioOrganisation>>(listType)

    // buildUrl adds the given parameters to the sorted organisations URL. With the default empty
    // map, no parameters are added.
    return ApiPortfolioRequest.ApiHolder.get()
      .request(ApiRequestHelper.buildUrl(ApiEndpoints.getOrganisationsSortedUrl(), params = parameters))
      .subscribeOn(Schedulers.io())
      .flattenAsObservable(adapter::fromJson)
      .map(OrganisationTextCleaner)
      .toList()
  }


  fun fetchFinancialOrganisations(): Single<List<PortfolioOrganisation>> {
    // Reuses fetchOrganisations and passes slug=financial-services as its only request parameter.
    return fetchOrganisations(mapOf("slug" to "financial-services"))
  }

  fun fetchOrganisation(idOrganisation: String): Single<PortfolioOrganisation> {
    val adapter = Moshi.Builder()
      .add(RenderedStringAdapter())
      .add(MobileAppSettingAdapter())
      .add(MapFromListOrMapAdapter.FACTORY) // Transform value from array to map
      .add(ListFromListOrMapAdapter.FACTORY) // Transform value from map to array
      .build()
      .adapter(PortfolioOrganisation::class.java)

    // Fetches a single organisation, parses it in flatMap, and then cleans its title and excerpt
    // with OrganisationDetailTextCleaner.
    return ApiPortfolioRequest.ApiHolder.get()
      .request(ApiEndpoints.getOrganisationUrl(idOrganisation))
      .subscribeOn(Schedulers.io())
      .flatMap { responseString: String ->
        val organisation = adapter.fromJson(responseString)
        Single.just<PortfolioOrganisation>(organisation)
      }
      .map(OrganisationDetailTextCleaner)
  }
}
