/*
 * Fetches portfolio data from remote endpoints. Each method takes the shared request object from
 * ApiPortfolioRequest.ApiHolder and builds a fresh Moshi adapter for its result type, registering
 * only the custom adapters that type needs. It requests the endpoint and parses the JSON string
 * that comes back. Requests are subscribed on the io scheduler, and no method calls observeOn, so
 * callers choose the thread that receives results. The two list-of-offer fetches flatten the
 * parsed list into single offers, unescape each one, and collect them back into a list in the same
 * order.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.ExtFilesGroupsAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.MobileAppSettingAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioMatrixOfferData
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponent
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponents
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponentsTabs
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisationOffer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PortfolioRepository {


    /**
     * Uses map rather than flatMap because OrganisationOfferMapper returns the parsed object
     * directly. ExtFilesGroupsAdapter is registered here and in fetchOfferMatrix, but in no other
     * fetch.
     */
    fun fetchOrganisationOffer(idOrganization: String): Single<PortfolioOrganisationOffer?> {
        val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val mapAdapter: JsonAdapter<PortfolioOrganisationOffer> = Moshi.Builder()
            .add(MobileAppSettingAdapter())
            .add(MapFromListOrMapAdapter.FACTORY)
            .add(ListFromListOrMapAdapter.FACTORY)
            .add(RenderedStringAdapter())
            .add(ExtFilesGroupsAdapter())
            .build()
            .adapter(PortfolioOrganisationOffer::class.java)
        return apiPortfolioRequest.request(ApiEndpoints.getOrganisationRepositoryUrl(idOrganization))
            .subscribeOn(Schedulers.io())
            .map(OrganisationOfferMapper(mapAdapter))
    }

    /**
     * Returns one offer parsed as it arrives. Unlike the list fetches, its title and content are
     * not HTML-unescaped.
     */
    fun fetchOffer(offerId: Int): Single<PortfolioOffer> {
        val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val mapAdapter: JsonAdapter<PortfolioOffer> = Moshi.Builder()
            .add(MobileAppSettingAdapter())
            .add(MapFromListOrMapAdapter.FACTORY)
            .add(ListFromListOrMapAdapter.FACTORY)
            .add(RenderedStringAdapter())
            .build()
            .adapter(PortfolioOffer::class.java)
        return apiPortfolioRequest.request(ApiEndpoints.getOfferUrl(offerId))
            .subscribeOn(Schedulers.io())
            .flatMap(OfferMapper(mapAdapter))
    }

    /**
     * The response is a JSON array, so the adapter is built for List<PortfolioOfferComponent>
     * through Types.newParameterizedType. Only RenderedStringAdapter is registered, so the
     * list-or-map adapters play no part in this parse.
     */
    fun fetchOfferComponentList(offerId: Int): Single<List<PortfolioOfferComponent>> {
        val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val mapAdapter: JsonAdapter<List<PortfolioOfferComponent>> = Moshi.Builder()
            .add(RenderedStringAdapter())
            .build()
            .adapter<List<PortfolioOfferComponent>>(Types.newParameterizedType(List::class.java, PortfolioOfferComponent::class.java))
        return apiPortfolioRequest.request(ApiEndpoints.getOfferComponentsListUrl(offerId))
            .subscribeOn(Schedulers.io())
            .flatMap(OfferComponentListMapper(mapAdapter))
    }

    /**
     * Returns tabs in response order, with only RenderedStringAdapter registered.
     * OfferTabsFragment sorts them by order before display.
     */
    fun fetchOfferComponentsTabs(offerId: Int): Single<List<PortfolioOfferComponentsTabs>> {
        val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val mapAdapter: JsonAdapter<List<PortfolioOfferComponentsTabs>> = Moshi.Builder()
            .add(RenderedStringAdapter())
            .build()
            .adapter<List<PortfolioOfferComponentsTabs>>(
                Types.newParameterizedType(
                    List::class.java,
                    PortfolioOfferComponentsTabs::class.java
                )
            )
        return apiPortfolioRequest.request(ApiEndpoints.getOfferComponentsTabsUrl(
            offerId
        ))
            .subscribeOn(Schedulers.io())
            .flatMap(
                OfferComponentsTabsListMapper(
                    mapAdapter
                )
            )
    }

    /**
     * Parses the components object with the same adapter set as fetchOffer, including the
     * list-or-map and mobile app setting adapters.
     */
    fun fetchOfferComponents(offerId: Int): Single<PortfolioOfferComponents> {
        val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val mapAdapter: JsonAdapter<PortfolioOfferComponents> = Moshi.Builder()
            .add(MobileAppSettingAdapter())
            .add(MapFromListOrMapAdapter.FACTORY)
            .add(ListFromListOrMapAdapter.FACTORY)
            .add(RenderedStringAdapter())
            .build()
            .adapter(PortfolioOfferComponents::class.java)
        return apiPortfolioRequest.request(ApiEndpoints.getOfferComponentsUrl(offerId))
            .subscribeOn(Schedulers.io())
            .flatMap(OfferComponentsMapper(mapAdapter))
    }

    fun fetchOffers(idsOffer: List<String>): Single<List<PortfolioOffer>> {
        // An empty id list returns an empty list at once, without making any request.
        return if (idsOffer.isEmpty()) {
            Single.just(emptyList())
        } else {
            val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
            val mapAdapter: JsonAdapter<List<PortfolioOffer>> = Moshi.Builder()
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .add(RenderedStringAdapter())
                .build()
                .adapter<List<PortfolioOffer>>(Types.newParameterizedType(List::class.java, PortfolioOffer::class.java))
            // joinToString uses ", " as its separator, so ids ["3", "7"] become "3, 7" in the
            // include URL.
            val ids = idsOffer.joinToString()
            // Each parsed offer is emitted alone, has its title and content decoded by
            // OfferHtmlUnescaper, and is then gathered by toList into one list in the original
            // order.
            apiPortfolioRequest.request(ApiEndpoints.getOffersIncludeUrl(
                ids
            ))
                .subscribeOn(Schedulers.io())
                .flattenAsObservable(OfferIdsListMapper(mapAdapter))
                .map(OfferHtmlUnescaper)
                .toList()
        }
    }

    /**
     * Same flatMap chain as fetchOffer, but it parses the group priority matrix and also registers
     * ExtFilesGroupsAdapter.
     */
    fun fetchOfferMatrix(idGroupPriority: String): Single<PortfolioMatrixOfferData?> {
        val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val mapAdapter: JsonAdapter<PortfolioMatrixOfferData> = Moshi.Builder()
            .add(MobileAppSettingAdapter())
            .add(MapFromListOrMapAdapter.FACTORY)
            .add(ListFromListOrMapAdapter.FACTORY)
            .add(RenderedStringAdapter())
            .add(ExtFilesGroupsAdapter())
            .build()
            .adapter(PortfolioMatrixOfferData::class.java)
        return apiPortfolioRequest.request(ApiEndpoints.getGroupPriorityOfferRepositoryUrl(
            idGroupPriority
        ))
            .subscribeOn(Schedulers.io())
            .flatMap(MatrixOfferMapper(mapAdapter))
    }

    fun fetchOffersByOrganisation(
        organisationTaxId: String, perPage: Int,
        page: Int
    ): Single<List<PortfolioOffer>> {
        val apiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val mapAdapter: JsonAdapter<List<PortfolioOffer>> = Moshi.Builder()
            .add(MapFromListOrMapAdapter.FACTORY)
            .add(ListFromListOrMapAdapter.FACTORY)
            .add(RenderedStringAdapter())
            .build().adapter<List<PortfolioOffer>>(
                Types.newParameterizedType(
                    List::class.java,
                    PortfolioOffer::class.java
                )
            )
        // Query values must be strings, so numbers are converted. For example, perPage 20 and page
        // 2 give per_page "20" and page "2".
        val queryParams = mapOf(
            "organisation-tax" to organisationTaxId,
            "per_page" to perPage.toString(),
            "page" to page.toString()
        )
        // Only titles are decoded here, through OfferTitleUnescaper, so content stays as the
        // response sent it.
        return apiPortfolioRequest.request(ApiEndpoints.getOffersUrl(), queryParams = queryParams)
            .subscribeOn(Schedulers.io())
            .flattenAsObservable(OrganisationOffersMapper(mapAdapter))
            .map(OfferTitleUnescaper)
            .toList()
    }

}
