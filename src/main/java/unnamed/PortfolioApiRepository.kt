/*
 * Fetches portfolio content from a remote API as RxJava Singles and turns the JSON text into model
 * objects with Moshi. Each public fetch takes the API object from ApiPortfolioRequest.ApiHolder,
 * picks a URL from ApiEndpoints, subscribes the request on the io scheduler and parses the body
 * with an adapter that includes RenderedStringAdapter. fetchSectorOffers and fetchContacts chain
 * further work: they pass parsed contact references to the private contact builders, which resolve
 * each reference through PortfolioContactLoader. fetchSectorOffers also loads collateral groups
 * and zips everything into one offer. Nothing is cached between calls, and no request starts until
 * the returned Single is subscribed.
 */
package unnamed

import io.reactivex.functions.Function3
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.PortfolioStrategicUnitsDetails
import com.capgemini.edge.capgeminiengagement.apiportfolio.PortfolioStrategicUnitsLinks
import com.capgemini.edge.capgeminiengagement.apiportfolio.PortfolioStrategicUnitsOfferWrapper
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MarketUnitPortfolioTermValueChains
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MarketUnitSector
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.OfferContactConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.OfferContactOwnerConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioAsset
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioCollateralGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioHtml
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioMarketUnitContactConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioMarketUnitMatrix
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPage
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioQuote
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioSectorOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioSectorOfferList
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType

/**
 * Holds no state, so one instance can serve any number of calls; every method builds its own Moshi
 * adapter on each call.
 */
class PortfolioApiRepository {

    /**
     * Names the sub-sections of a strategic unit; fetchOfferWrapper passes SECTOROFFERS.path,
     * which is sector-offers, as the meta segment of getStrategicIndustryMetaDetailsUrl.
     */
    enum class PortfolioSection(val path: String) {
        HTML("html"),
        COLLATERALS("collaterals"),
        FILES("files"),
        SECTOROFFERS("sector-offers"),
        CONTACTS("contacts"),
        OVERVIEW("overview"),
        LINKS("links"),
        LINK("link"),
        QUOTE("quote"),
        ASSETS("assets");

        /**
         * Returning path means string templates and concatenation yield the URL segment, so ASSETS
         * prints as assets rather than as its enum name.
         */
        override fun toString(): String = path
    }

    /**
     * Resolves each contact reference to a full contact. A null or empty list short-circuits to a
     * Single of an empty list without creating a loader; otherwise one loader fetches every
     * taxonomy, and toList gathers the results once all fetches finish.
     */
    private fun buildConnectionContacts(portfolioContacts: List<OfferContactConnection>?): Single<List<PortfolioContact>> {
        return (portfolioContacts?.takeIf { it.isNotEmpty() }?.let {
            PortfolioContactLoader().let {
                // flatMapSingle subscribes to all fetches at once and emits them as they complete,
                // so the result follows completion order, not the order of the input list.
                Observable.fromIterable(portfolioContacts)
                        .flatMapSingle { offerContact ->
                            it.fetchPortfolioContact(offerContact.taxonomy).doOnSuccess { contact ->
                                contact.meta?.extraTitle = offerContact.text
                            }.onErrorReturn {
                                // A failed fetch is swapped for a fresh contact instead of failing
                                // the list, so one bad taxonomy does not fail the whole Single.
                                // The filter then keeps only contacts whose meta is non-null,
                                // which is also the only case where extraTitle was set from the
                                // reference text.
                                PortfolioContact()
                            }
                        }.filter { it.meta != null }.toList()
            }
        } ?: Single.just(emptyList()))
    }

    /**
     * Works the same way as buildConnectionContacts, except that each contact fetch goes through
     * subscribeOn(Schedulers.io()) first, as the direct API requests in this class do.
     */
    private fun buildOwnerContacts(portfolioContacts: List<OfferContactOwnerConnection>?): Single<List<PortfolioContact>> {
        // Because each fetch is subscribed on io, the contact requests of one list can run on
        // separate io threads, while doOnSuccess runs on whichever thread delivers that contact.
        return (portfolioContacts?.takeIf { it.isNotEmpty() }?.let {
            PortfolioContactLoader().let {
                Observable.fromIterable(portfolioContacts)
                        .flatMapSingle { offerContact ->
                            it.fetchPortfolioContact(offerContact.taxonomy)
                                    .subscribeOn(Schedulers.io())
                                    .doOnSuccess { portfolioContact ->
                                        portfolioContact.meta?.extraTitle = offerContact.text
                                    }.onErrorReturn { PortfolioContact() }
                        }.filter { it.meta != null }.toList()
            }
        } ?: Single.just(emptyList()))
    }

    /**
     * Same pipeline as buildConnectionContacts for market unit contact references, but with no
     * scheduler of its own. The fetches are subscribed on whatever thread subscribes here, which
     * from fetchContacts is the thread that delivered the parsed response.
     */
    private fun buildMarketUnitContacts(portfolioContacts: List<PortfolioMarketUnitContactConnection>?): Single<List<PortfolioContact>> {
        return (portfolioContacts?.takeIf { it.isNotEmpty() }?.let {
            PortfolioContactLoader().let {
                Observable.fromIterable(portfolioContacts)
                        .flatMapSingle { offerContact ->
                            it.fetchPortfolioContact(offerContact.taxonomy)
                                    .doOnSuccess { portfolioContact ->
                                        portfolioContact.meta?.extraTitle = offerContact.text
                                    }.onErrorReturn { PortfolioContact() }
                        }.filter { it.meta != null }.toList()
            }
        } ?: Single.just(emptyList()))
    }

    /**
     * Only fetchSectorOffers uses this: it reads the offer itself from getSectorOfferUrl, while
     * fetchSectorOfferList reads the offers and offerings that get merged into it.
     */
    private fun fetchSectorOffer(id: String): Single<PortfolioSectorOffer> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter(PortfolioSectorOffer::class.java)
        // A parse failure thrown by fromJson inside flatMap becomes the Single's error signal
        // rather than escaping to the caller.
        return api.request(ApiEndpoints.getSectorOfferUrl(id)).subscribeOn(Schedulers.io()).flatMap {
            Single.just(offerAdapter.fromJson(it))
        }
    }

    private fun fetchSectorOfferList(id: String): Single<PortfolioSectorOfferList> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val listAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter(PortfolioSectorOfferList::class.java)
        return api.request(ApiEndpoints.getSectorOfferListUrl(id)).subscribeOn(Schedulers.io()).flatMap {
            Single.just(listAdapter.fromJson(it))
        }
    }

    /**
     * Parses the whole body as a JSON array of sectors through a parameterized List type, since a
     * plain class adapter could not carry the element type.
     */
    fun fetchMarketUnitSectors(): Single<List<MarketUnitSector>> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter<List<MarketUnitSector>>(newParameterizedType(List::class.java, MarketUnitSector::class.java))
        return api.request(ApiEndpoints.getMarketUnitsUrl()).subscribeOn(Schedulers.io()).flatMap {
            Single.just(offerAdapter.fromJson(it))
        }
    }

    /**
     * The body must be a JSON object: each key becomes a String key in the map, and each value is
     * parsed as term value chains.
     */
    fun fetchTermValueChains(id: String): Single<MutableMap<String, MarketUnitPortfolioTermValueChains>> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter<MutableMap<String, MarketUnitPortfolioTermValueChains>>(newParameterizedType(MutableMap::class.java, String::class.java, MarketUnitPortfolioTermValueChains::class.java))
        return api.request(ApiEndpoints.getMarketUnitMatrixUrl(id)).subscribeOn(Schedulers.io()).flatMap {
            Single.just(offerAdapter.fromJson(it))
        }
    }

    /**
     * Only this adapter adds ListFromListOrMapAdapter.FACTORY, so the matrix payload can hold a
     * list field that arrives either as a list or as a map.
     */
    fun fetchMarketUnitMatrix(id: String): Single<PortfolioMarketUnitMatrix> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).add(ListFromListOrMapAdapter.FACTORY).build().adapter<PortfolioMarketUnitMatrix>(PortfolioMarketUnitMatrix::class.java)

        // Reads from getValueChainOfferRepositoryUrl, not getMarketUnitMatrixUrl, which
        // fetchTermValueChains uses for the same id.
        return api.request(ApiEndpoints.getValueChainOfferRepositoryUrl(id)).subscribeOn(Schedulers.io()).flatMap {
            Single.just(offerAdapter.fromJson(it))
        }
    }

    /**
     * Same list parsing as fetchMarketUnitSectors, but the sectors are read from the
     * organisation's URL.
     */
    fun fetchSectorsByOrganisation(idOrganisation: String): Single<List<MarketUnitSector>> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter<List<MarketUnitSector>>(newParameterizedType(List::class.java, MarketUnitSector::class.java))

        return api.request(ApiEndpoints.getOrganisationSectorsUrl(idOrganisation)).subscribeOn(Schedulers.io()).flatMap {
            Single.just(offerAdapter.fromJson(it))
        }
    }

    fun fetchSectorOffers(id: String): Single<PortfolioSectorOffer> {
        // Both requests must succeed, since zip fails as soon as either fails. The combiner copies
        // offers and offerings from the list onto the offer object, and that same object is passed
        // on.
        return Single.zip(
                fetchSectorOffer(id),
                fetchSectorOfferList(id),
                { portfolioSectorOffer, portfolioSectorOffersList ->
                    portfolioSectorOffer.sectorOffers = portfolioSectorOffersList.offers
                    portfolioSectorOffer.sectorOfferings = portfolioSectorOffersList.offerings
                    portfolioSectorOffer
                }
        ).flatMap { portfolioSectorOffer ->
            Single.zip(
                    PortfolioCollateralLoader().loadCollateralGroups(id.toInt()),
                    buildConnectionContacts(portfolioSectorOffer.meta?.contactConnections),
                    buildOwnerContacts(portfolioSectorOffer.meta?.contactOwnerConnections),
                    Function3<List<PortfolioCollateralGroup>, List<PortfolioContact>, List<PortfolioContact>, PortfolioSectorOffer> { collaterals, contactsConnections, contactsOwners ->
                        val contacts = mutableListOf<PortfolioContact>().apply { addAll(contactsOwners); addAll(contactsConnections) }
                        // Owners come first, then connection contacts: for example, two owners and
                        // three connections give five contacts, with the owners at indexes 0 and
                        // 1. Contact fetch errors are replaced inside the builders, so a failing
                        // contact does not fail this zip, while an error from the collateral load
                        // does.
                        portfolioSectorOffer.collaterals = collaterals
                        portfolioSectorOffer.contacts = contacts
                        portfolioSectorOffer
                    })
        }
    }

    /**
     * The meta segment selects the sub-section. Every fetch that takes id and meta shares
     * getStrategicIndustryMetaDetailsUrl and differs only in the type it parses.
     */
    fun fetchAssets(id: String, meta: String): Single<List<PortfolioAsset>> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter<List<PortfolioAsset>>(newParameterizedType(List::class.java, PortfolioAsset::class.java))
        // Uses map with a plain fromJson result, while most fetches use flatMap and wrap the result
        // in Single.just. fetchPages and fetchQuote also use map.
        return api.request(ApiEndpoints.getStrategicIndustryMetaDetailsUrl(id, meta)).subscribeOn(Schedulers.io()).map {
            offerAdapter.fromJson(it)
        }
    }

    /**
     * Parses a JSON array of collateral groups read from the meta section URL, unlike
     * fetchSectorOffers, which loads collaterals through PortfolioCollateralLoader by numeric id.
     */
    fun fetchCollateralGroups(id: String, meta: String): Single<List<PortfolioCollateralGroup>> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter<List<PortfolioCollateralGroup>>(newParameterizedType(List::class.java, PortfolioCollateralGroup::class.java))
        return api.request(ApiEndpoints.getStrategicIndustryMetaDetailsUrl(id, meta)).subscribeOn(Schedulers.io()).flatMap {
            Single.just(offerAdapter.fromJson(it))
        }
    }

    /**
     * Works in two stages: the body is parsed as contact references, not contacts, and each
     * reference is then resolved by buildMarketUnitContacts.
     */
    fun fetchContacts(id: String, meta: String): Single<List<PortfolioContact>> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter<List<PortfolioMarketUnitContactConnection>>(newParameterizedType(List::class.java, PortfolioMarketUnitContactConnection::class.java))

        return api.request(ApiEndpoints.getStrategicIndustryMetaDetailsUrl(id, meta)).subscribeOn(Schedulers.io()).flatMap {
            // If fromJson returns null for a JSON null body, the builder's null check yields an
            // empty list instead of an error.
            buildMarketUnitContacts(offerAdapter.fromJson(it))
        }
    }

    /**
     * Parses the section body as one object rather than a list, as fetchQuote also does.
     */
    fun fetchPortfolioHtml(id: String, meta: String): Single<PortfolioHtml> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter(PortfolioHtml::class.java)

        return api.request(ApiEndpoints.getStrategicIndustryMetaDetailsUrl(id, meta)).subscribeOn(Schedulers.io()).flatMap {
            Single.just(offerAdapter.fromJson(it))
        }
    }

    fun fetchStrategicUnitsLinks(id: String, meta: String): Single<List<PortfolioStrategicUnitsLinks>> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter<List<PortfolioStrategicUnitsLinks>>(newParameterizedType(List::class.java, PortfolioStrategicUnitsLinks::class.java))

        return api.request(ApiEndpoints.getStrategicIndustryMetaDetailsUrl(id, meta)).subscribeOn(Schedulers.io()).flatMap {
            Single.just(offerAdapter.fromJson(it))
        }
    }

    /**
     * Differs from fetchAssets only in the parsed element type, and likewise maps the parsed value
     * directly.
     */
    fun fetchPages(id: String, meta: String): Single<List<PortfolioPage>> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter<List<PortfolioPage>>(newParameterizedType(List::class.java, PortfolioPage::class.java))

        return api.request(ApiEndpoints.getStrategicIndustryMetaDetailsUrl(id, meta)).subscribeOn(Schedulers.io()).map {
            offerAdapter.fromJson(it)
        }
    }

    fun fetchQuote(id: String, meta: String): Single<PortfolioQuote> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter(PortfolioQuote::class.java)

        return api.request(ApiEndpoints.getStrategicIndustryMetaDetailsUrl(id, meta)).subscribeOn(Schedulers.io()).map {
            offerAdapter.fromJson(it)
        }
    }

    /**
     * The meta segment is fixed to SECTOROFFERS, so fetchOfferWrapper(id) requests the same URL as
     * passing sector-offers as meta to the other section fetches.
     */
    fun fetchOfferWrapper(id: String): Single<PortfolioStrategicUnitsOfferWrapper> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter(PortfolioStrategicUnitsOfferWrapper::class.java)

        return api.request(ApiEndpoints.getStrategicIndustryMetaDetailsUrl(id, PortfolioSection.SECTOROFFERS.path)).subscribeOn(Schedulers.io()).flatMap {
            Single.just(offerAdapter.fromJson(it))
        }
    }

    /**
     * Uses getStrategicIndustryUrl with no meta segment, so it reads the unit itself rather than
     * one of its sections.
     */
    fun fetchUnitsDetails(id: String): Single<PortfolioStrategicUnitsDetails?> {
        val api = ApiPortfolioRequest.ApiHolder.get()
        val offerAdapter = Moshi.Builder().add(RenderedStringAdapter()).build().adapter(PortfolioStrategicUnitsDetails::class.java)

        return api.request(ApiEndpoints.getStrategicIndustryUrl(id)).subscribeOn(Schedulers.io()).flatMap {
            Single.just(offerAdapter.fromJson(it))
        }
    }
}
