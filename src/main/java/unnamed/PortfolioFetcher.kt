/*
 * Fetches portfolio data through the shared ApiPortfolioRequest holder and turns each JSON
 * response string into entities with a Moshi adapter. A new adapter is built on every call, and
 * the class keeps no state between calls. Each request is subscribed on the io scheduler, and
 * results are delivered without observeOn, so callers that update views must switch threads
 * themselves. List fetches spread the parsed list into an Observable and collect it back with
 * toList. That step lets the group and organisation variants unescape each partner's title on the
 * way through.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.ExtFilesGroupsAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.MobileAppSettingAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioMatrixOfferData
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPartnerGroupedEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPartnersEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PortfolioFetcher {

    companion object {

    }

    /**
     * Only this parser registers ExtFilesGroupsAdapter, because the matrix offer payload is the
     * only one here that needs it.
     */
    fun fetchMatrixOffer(id: Int): Single<PortfolioMatrixOfferData> {
        val request = ApiPortfolioRequest.ApiHolder.get()
        // Moshi tries custom adapters in the order they are added, ahead of its built-in ones, so
        // the same adapters in a different order can decode a field differently.
        val adapter = Moshi.Builder()
                .add(MobileAppSettingAdapter())
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .add(RenderedStringAdapter())
                .add(ExtFilesGroupsAdapter())
                .build()
                .adapter(PortfolioMatrixOfferData::class.java)

        return request
                .request(ApiEndpoints.getCompanyOfferRepositoryUrl(id))
                .subscribeOn(Schedulers.io())
                .flatMap { responseString: String -> Single.just(adapter.fromJson(responseString)) }
    }

    /**
     * The page number goes into the companies URL through withPaging, so each call returns one
     * page of partners.
     */
    fun fetchPartners(page: Int) : Single<List<PortfolioPartnersEntity>> {
        val request: ApiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val adapter = Moshi.Builder()
                .add(RenderedStringAdapter())
                .add(MobileAppSettingAdapter())
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .build()
                .adapter<List<PortfolioPartnersEntity>>(Types.newParameterizedType(List::class.java, PortfolioPartnersEntity::class.java))

        return request.request(ApiRequestHelper.withPaging(ApiEndpoints.getCompaniesUrl(), page = page))
                .subscribeOn(Schedulers.io())
                .flattenAsObservable { responseString -> adapter.fromJson(responseString) }
                .toList()
    }

    /**
     * Same flow as fetchPartners, but it reads partner groups, and titles are left escaped.
     */
    fun fetchGroupedPartners(page: Int) : Single<List<PortfolioPartnerGroupedEntity>> {
        val request: ApiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val adapter = Moshi.Builder()
                .add(RenderedStringAdapter())
                .add(MobileAppSettingAdapter())
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .build()
                .adapter<List<PortfolioPartnerGroupedEntity>>(Types.newParameterizedType(List::class.java, PortfolioPartnerGroupedEntity::class.java))

        return request.request(ApiRequestHelper.withPaging(ApiEndpoints.getCompanyPartnersGroupsUrl(), page = page))
                .subscribeOn(Schedulers.io())
                .flattenAsObservable { responseString -> adapter.fromJson(responseString) }
                .toList()
    }

    /**
     * page is nullable here and is handed to withPaging as it is.
     */
    fun fetchPartnersByGroup(idGroup: String, page: Int?) : Single<List<PortfolioPartnersEntity>> {
        val request: ApiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val adapter = Moshi.Builder()
                .add(RenderedStringAdapter())
                .add(MobileAppSettingAdapter())
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .build()
                .adapter<List<PortfolioPartnersEntity>>(Types.newParameterizedType(List::class.java, PortfolioPartnersEntity::class.java))

        return request.request(ApiRequestHelper.withPaging(ApiEndpoints.getCompaniesInGroupUrl(idGroup), page = page))
                .subscribeOn(Schedulers.io())
                .flattenAsObservable { responseString -> adapter.fromJson(responseString) }
                .map(PartnerTitleUnescaperByGroup)
                .toList()
    }

    /**
     * Same flow as fetchPartnersByGroup, but the URL comes from the organisation id, and titles
     * are unescaped by the organisation mapper.
     */
    fun fetchPartnersByOrganisation(idOrganisation: String, page: Int?) : Single<List<PortfolioPartnersEntity>> {
        val request: ApiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val adapter = Moshi.Builder()
                .add(RenderedStringAdapter())
                .add(MobileAppSettingAdapter())
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .build()
                .adapter<List<PortfolioPartnersEntity>>(Types.newParameterizedType(List::class.java, PortfolioPartnersEntity::class.java))

        return request.request(ApiRequestHelper.withPaging(ApiEndpoints.getOrganisationPartnersUrl(idOrganisation), page = page))
                .subscribeOn(Schedulers.io())
                .flattenAsObservable { responseString -> adapter.fromJson(responseString) }
                .map(PartnerTitleUnescaperByOrg)
                .toList()
    }

    /**
     * Loads one partner by id, with no title unescaping, unlike the list variants above.
     */
    fun fetchPartner(partnerId: String) : Single<PortfolioPartnersEntity> {
        val request: ApiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val adapter = Moshi.Builder()
                .add(RenderedStringAdapter())
                .add(MobileAppSettingAdapter())
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .build()
                .adapter(PortfolioPartnersEntity::class.java)

        return request.request(ApiEndpoints.getCompanyUrl(partnerId))
                .subscribeOn(Schedulers.io())
                .flatMap { responseString -> Single.just(adapter.fromJson(responseString)) }
    }

    /**
     * Loads one partner group by id and parses it with the shared partner adapters.
     */
    fun fetchGroupedPartner(idGroup: String) : Single<PortfolioPartnerGroupedEntity> {
        val request: ApiPortfolioRequest = ApiPortfolioRequest.ApiHolder.get()
        val adapter = Moshi.Builder()
                .add(RenderedStringAdapter())
                .add(MobileAppSettingAdapter())
                .add(MapFromListOrMapAdapter.FACTORY)
                .add(ListFromListOrMapAdapter.FACTORY)
                .build()
                .adapter(PortfolioPartnerGroupedEntity::class.java)

        return request.request(ApiEndpoints.getCompanyPartnersGroupUrl(idGroup))
                .subscribeOn(Schedulers.io())
                .flatMap { responseString -> Single.just(adapter.fromJson(responseString)) }
    }
}
