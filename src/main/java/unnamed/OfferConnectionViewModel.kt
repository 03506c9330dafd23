/*
 * Loads a portfolio offer, or a priority group of external files and contacts, and publishes the
 * result to the UI through LiveData. loadData picks the source: an offer id goes through
 * getOfferSingle, which follows offer-to-offer redirects. The loaded offer then either becomes a
 * resolved collaterals group or is enriched in place with components, collateral groups, tags and
 * sub-offer lists. A group argument is resolved directly. Both paths end as a
 * PortfolioOfferOrGroupPriorityConnection handled on the main thread, and a result carrying an
 * offer starts a separate availability request. Every subscription goes into one
 * CompositeDisposable, which is disposed in onCleared.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Function
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioCollateralGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityContactConnectionOffers
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityExternalFilesConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriorityExternalFilesConnectionGroup
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponent
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponents
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponentsTabs
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferOrGroupPriorityConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioTag
import java.util.Collections
import java.util.Comparator

class OfferConnectionViewModel : ViewModel() {

    /**
     * Holds the subscriptions from loadData and requestOfferStatus, so disposing it in onCleared
     * stops any request still running.
     */
    private val disposables = CompositeDisposable()

    private var loading = MutableLiveData<Boolean>()
    private var offerConnection = MutableLiveData<PortfolioOfferOrGroupPriorityConnection>()
    private var offerAvailable = MutableLiveData<Boolean>()
    private val errorSubject = SingleLiveEvent<Throwable>()

    fun getLoading(): LiveData<Boolean> = loading
    fun getOfferConnection(): LiveData<PortfolioOfferOrGroupPriorityConnection> = offerConnection
    fun getOfferAvailable(): LiveData<Boolean> = offerAvailable
    fun getErrorSubject(): SingleLiveEvent<Throwable> = errorSubject

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * offerId takes precedence when both arguments are given. When neither is given, no request is
     * subscribed.
     */
    fun loadData(offerId: Int? = null, group: PortfolioGroupPriorityExternalFilesConnectionGroup? = null) {
        // setValue must run on the main thread, so loadData has to be called from there.
        loading.setValue(true)
        val single = when {
            offerId != null -> loadOfferOrGroup(offerId)
            // The group path skips the offer lookup: it refreshes the group's files and contacts
            // and wraps the group as a connection with no offer.
            group != null -> resolveGroup(group).flatMap(GroupConnectionPassthrough())
            else -> null
        }
        if (single != null) {
            this.disposables.add(
                single
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer { connection ->
                            loading.postValue(false)
                            // Only offer results trigger the availability check, and its answer
                            // arrives separately through offerAvailable. Group results never
                            // update offerAvailable.
                            connection.offer?.let { offer -> requestOfferStatus(offer.id) }
                            // postValue above is delivered later on the main thread, while
                            // setValue is immediate. Observers can therefore see the connection
                            // before loading turns false.
                            offerConnection.setValue(connection)
                        },
                        Consumer { error ->
                            Logger.error("ViewModelGPortOfferMenu loadData error: $error")
                            // On error, loading is reset to false before the error is published.
                            loading.postValue(false)
                            errorSubject.value = error
                        }
                    )
            )
        }
    }

    /**
     * Wraps a resolved group as a connection whose connection field is set and whose offer is left
     * at its default.
     */
    private class GroupConnectionPassthrough : Function<PortfolioGroupPriorityExternalFilesConnectionGroup, SingleSource<out PortfolioOfferOrGroupPriorityConnection>> {
        override fun apply(it: PortfolioGroupPriorityExternalFilesConnectionGroup): SingleSource<out PortfolioOfferOrGroupPriorityConnection> =
            Single.just(PortfolioOfferOrGroupPriorityConnection(connection = it))
    }

    /**
     * Returns a copy of the group, made through copy, with collaterals rebuilt from its
     * connections and contactsEntities replaced by the fetched contacts.
     */
    private fun resolveGroup(group: PortfolioGroupPriorityExternalFilesConnectionGroup): Single<PortfolioGroupPriorityExternalFilesConnectionGroup> {
        // Files are fetched for the same connections that buildCollateralGroups later groups, and
        // it matches them by externalFileId.
        val externalFilesZip = loadExternalFiles(group.connections)
        val contactsZip = loadContacts(group.contacts)

        // zip emits only when both sources succeed. If either fails, the whole resolution fails
        // and the error reaches loadData's error consumer.
        return Single.zip(externalFilesZip, contactsZip, ValuePairZipper<List<GPortExternalFileEntity>, List<PortfolioContact>>())
            .flatMap { refreshedReferences ->
                val collateralGroups = buildCollateralGroups(group.connections, refreshedReferences.first)
                Single.just(
                    group.copy(
                        collaterals = collateralGroups,
                        contactsEntities = refreshedReferences.second
                    )
                )
            }
    }

    /**
     * Keeps the two zipped results together: first holds the external files and second holds the
     * contacts, as resolveGroup reads them.
     */
    private class ValuePairZipper<T, U> : BiFunction<T, U, Pair<T, U>> {
        override fun apply(onePointOne: T, onePointTwo: U) = Pair(onePointOne, onePointTwo)
    }

    /**
     * Null or empty input yields an empty list without any fetch. Entries without a taxonomy are
     * dropped. flatMapSingle merges results in completion order, not input order, and one failed
     * fetch fails the whole list.
     */
    private fun loadContacts(contacts: List<PortfolioGroupPriorityContactConnectionOffers>?): Single<List<PortfolioContact>> {
        return if (contacts.isNullOrEmpty()) {
            Single.just(Collections.emptyList())
        } else {
            // One loader instance serves every contact fetched in this call.
            val contactLoader = PortfolioContactLoader()
            Observable.fromIterable(
                contacts
                    .filter { it.taxonomy != null }
            )
                .flatMapSingle(ContactsLoader(contactLoader))
                .toList()
        }
    }

    /**
     * taxonomy is non-null here because loadContacts filters out the entries where it is null.
     */
    private class ContactsLoader(private val portfolioContactLoader: PortfolioContactLoader) : Function<PortfolioGroupPriorityContactConnectionOffers, SingleSource<out PortfolioContact>> {
        override fun apply(it: PortfolioGroupPriorityContactConnectionOffers) =
            portfolioContactLoader.fetchPortfolioContact(it.taxonomy!!).doOnSuccess(ContactTitleSetter(it))

        private class ContactTitleSetter(private val offers: PortfolioGroupPriorityContactConnectionOffers) : Consumer<PortfolioContact> {
            override fun accept(contact: PortfolioContact) {
                // Copies the connection's text into the contact's meta as extraTitle. If meta is
                // null, the contact is left unchanged.
                contact.meta?.extraTitle = offers.text
            }
        }
    }

    // A redirect to a collaterals group yields the group instead of the offer
    private fun loadOfferOrGroup(idOffer: Int): Single<PortfolioOfferOrGroupPriorityConnection> =
        getOfferSingle(idOffer)
            .flatMap { offer ->
                val postType = offer.meta?.redirect?.postType
                // Runs on the offer reached after any offer-to-offer redirects. A
                // collaterals-group redirect with an id replaces the offer with the resolved
                // group. Any other case enriches the offer itself.
                when {
                    postType == "gp-collaterals-group" && offer.meta?.redirect?.id != null ->
                        GroupPrioritiesRepository()
                            .getGroup(offer.meta?.redirect?.id ?: "")
                            .flatMap { group -> resolveGroup(group) }
                            .flatMap(GroupConnectionWrapper())
                    else -> enrichOffer(offer)
                }
            }

    /**
     * Every step mutates and returns the same PortfolioOffer instance. Components and collateral
     * groups are attached first, then tags when the template matches, then sub-offer lists, and
     * finally the offer is wrapped. A failure at any step fails the chain.
     */
    private fun enrichOffer(offer: PortfolioOffer): Single<PortfolioOfferOrGroupPriorityConnection> {
        return Single.zip(
                PortfolioOfferRepository.loadComponents(offer.id),
                PortfolioCollateralLoader().loadCollateralGroups(offer.id),
                OfferComponentsZipper(offer)
            ).flatMap(OfferTemplateFetcher(offer))
            .flatMap(DisplaySubOffersLoader.instance)
            .flatMap(OfferConnectionWrapper(offer))
    }

    /**
     * Ignores its input and wraps the offer it was built with. This gives the same result because
     * each earlier step returns that same mutated instance.
     */
    private class OfferConnectionWrapper(private val offer: PortfolioOffer) : Function<PortfolioOffer, SingleSource<out PortfolioOfferOrGroupPriorityConnection>> {
        override fun apply(it: PortfolioOffer): SingleSource<out PortfolioOfferOrGroupPriorityConnection> =
            Single.just(PortfolioOfferOrGroupPriorityConnection(offer))
    }

    private class GroupConnectionWrapper : Function<PortfolioGroupPriorityExternalFilesConnectionGroup, SingleSource<out PortfolioOfferOrGroupPriorityConnection>> {
        override fun apply(it: PortfolioGroupPriorityExternalFilesConnectionGroup): SingleSource<out PortfolioOfferOrGroupPriorityConnection> =
            Single.just(PortfolioOfferOrGroupPriorityConnection(connection = it))
    }

    /**
     * Attaches both zipped results to the offer in place and passes it on, so later steps receive
     * the original object.
     */
    private class OfferComponentsZipper(private val offer: PortfolioOffer) : BiFunction<PortfolioOfferComponents, List<PortfolioCollateralGroup>, PortfolioOffer> {
        override fun apply(t: PortfolioOfferComponents, u: List<PortfolioCollateralGroup>): PortfolioOffer {
            offer.components = t
            offer.collaterals = u
            return offer
        }
    }

    /**
     * Tags are loaded only when templateType equals the SingleOfferFS path. Any other template, or
     * a null meta, passes the offer through unchanged.
     */
    private class OfferTemplateFetcher(private val offer: PortfolioOffer) : Function<PortfolioOffer, SingleSource<out PortfolioOffer>> {
        override fun apply(portfolioOffer: PortfolioOffer): SingleSource<out PortfolioOffer> =
            if (portfolioOffer.meta?.templateType == OfferType.SingleOfferFS.path)
                /**
                 * offer.id is read from the constructor's offer, which is the same instance the
                 * zipper returned, so the id matches portfolioOffer.
                 */
                PortfolioOfferRepository
                    .loadTags(offer.id)
                    .flatMap(OfferTagsSetter(portfolioOffer))
            else
                Single.just(portfolioOffer)

        private class OfferTagsSetter(private val offer: PortfolioOffer) : Function<List<PortfolioTag>, SingleSource<out PortfolioOffer>> {
            override fun apply(d: List<PortfolioTag>): SingleSource<out PortfolioOffer> {
                // Stores the loaded tags on the offer and returns that same instance.
                offer.tagsSections = d
                return Single.just(offer)
            }
        }
    }

    /**
     * The private constructor and companion instance give one shared loader. It has no fields, so
     * one instance serves every call.
     */
    private class DisplaySubOffersLoader private constructor() : Function<PortfolioOffer, SingleSource<out PortfolioOffer>> {

        override fun apply(portfolioOffer: PortfolioOffer): SingleSource<out PortfolioOffer> {

            val portfolioRepository = PortfolioRepository()
            val offerId = portfolioOffer.id
            val displaySubOffers = portfolioOffer.meta?.displaySubOffers

            // Matches the meta string against the enum's toString(). For example, a value equal to
            // FLAT_LIST.toString() fetches a component list. A null meta or any other value
            // returns the offer as is.
            return when (displaySubOffers) {
                // observeOn puts the setter's mutation of the offer on the main thread.
                ListLayoutType.FLAT_LIST.toString() ->
                    portfolioRepository.fetchOfferComponentList(offerId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(ComponentsListSetter(portfolioOffer))
                ListLayoutType.TABS.toString() ->
                    portfolioRepository.fetchOfferComponentsTabs(offerId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(ComponentsTabsSetter(portfolioOffer))
                else ->
                    Single.just(portfolioOffer)
            }
        }

        private class ComponentsListSetter(private val offer: PortfolioOffer) : Function<List<PortfolioOfferComponent>, SingleSource<out PortfolioOffer>> {
            override fun apply(componentsList: List<PortfolioOfferComponent>): SingleSource<out PortfolioOffer> {
                // Replaces the offer's componentsList with the fetched list and returns the same
                // offer.
                offer.componentsList = componentsList
                return Single.just(offer)
            }
        }

        private class ComponentsTabsSetter(private val offer: PortfolioOffer) : Function<List<PortfolioOfferComponentsTabs>, SingleSource<out PortfolioOffer>> {
            override fun apply(componentsTabs: List<PortfolioOfferComponentsTabs>): SingleSource<out PortfolioOffer> {
                // Replaces the offer's componentsTabs with the fetched tabs and returns the same
                // offer.
                offer.componentsTabs = componentsTabs
                return Single.just(offer)
            }
        }

        companion object {
            val instance = DisplaySubOffersLoader()
        }
    }

    /**
     * Turns any failure of the availability request into false. Because of this, the subscribe()
     * call with no error handler still always completes with a value.
     */
    private class ErrorToFalseMapper : Function<Throwable, SingleSource<out Boolean>> {
        override fun apply(it: Throwable): SingleSource<out Boolean> =
            Single.just(false)
    }

    /**
     * The request runs independently of loadData's chain, and its subscription lives in the same
     * CompositeDisposable.
     */
    private fun requestOfferStatus(offerId: Int) {
        disposables.add(
            OfferRequest()
                .request(OfferRequest.Type.OFFERS, offerId.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorToFalseMapper())
                .doOnSuccess(Consumer<Boolean> {
                    // A failed request reaches this point as false, so offerAvailable receives a
                    // value on success and on error alike.
                    offerAvailable.postValue(it)
                })
                .subscribe()
        )
    }

    // Follows redirects from one offer to another
    private fun getOfferSingle(offerId: Int): Single<PortfolioOffer> =
        PortfolioOfferRepository.loadOffer(offerId)
            .flatMap { offer ->
                if (offer.meta?.redirect?.postType == "offer" && offer.meta?.redirect?.id != null)
                    // Recurses once per "offer" redirect and stops at the first offer without one.
                    // A non-numeric id makes parseInt throw inside flatMap, which becomes the
                    // Single's error and reaches loadData's error consumer.
                    getOfferSingle(Integer.parseInt(offer.meta?.redirect?.id ?: ""))
                else
                    Single.just(offer)
            }

    /**
     * The cast assumes each element is a PortfolioGroupPriorityExternalFilesConnection.
     * compareValues puts null orders first, so orders null, 2, 1 sort to null, 1, 2.
     */
    private class ConnectionOrderComparator<T> : Comparator<T> {
        override fun compare(one: T, two: T) =
            compareValues(
                (one as PortfolioGroupPriorityExternalFilesConnection).order,
                (two as PortfolioGroupPriorityExternalFilesConnection).order
            )
    }

    // Groups the connections by title, then by subtitle, each subgroup with its matching external files
    private fun buildCollateralGroups(connections: List<PortfolioGroupPriorityExternalFilesConnection>?, externalFiles: List<GPortExternalFileEntity>): List<PortfolioCollateralGroup>? =
        connections?.sortedWith(ConnectionOrderComparator())
            ?.groupBy { connection -> connection.title }
            ?.map { groupByTitleEntry ->
                val subGroups = groupByTitleEntry
                    .value
                    .sortedWith(SubtitleComparator())
                    .groupBy { connection -> connection.subtitle }
                    .map { subGroupEntry ->
                        PortfolioCollateralGroup(
                                name = subGroupEntry.value.first().subtitle,
                                count = subGroupEntry.value.size,
                                files = externalFiles
                                        .filter { externalFile -> subGroupEntry.value.find { it.externalFileId == externalFile.id } != null }
                        )
                    }
                // groupBy keeps keys in first-appearance order, and sortedWith is stable. For
                // example, connections (T1,S1), (T1,S2), (T1,S1) give group T1 with subgroups S1,
                // count 2, and S2, count 1. Each subgroup's files keep externalFiles' order. A
                // title group whose isEmpty() returns true becomes null here and is removed by
                // filterNotNull.
                PortfolioCollateralGroup(
                        name = groupByTitleEntry.value.first().title,
                        subGroups = subGroups
                ).takeUnless { it.isEmpty() }
            }?.filterNotNull()

    /**
     * Sorts null subtitles first. Because sortedWith is stable, connections with equal subtitles
     * keep the order set by the earlier order sort.
     */
    private class SubtitleComparator<T> : Comparator<T> {
        override fun compare(one: T, two: T): Int =
            compareValues(
                (one as PortfolioGroupPriorityExternalFilesConnection).subtitle,
                (two as PortfolioGroupPriorityExternalFilesConnection).subtitle
            )
    }

    /**
     * Connections are sorted by order and those without externalFileId are skipped. Files are then
     * fetched one per connection, and flatMapSingle collects them in completion order. One failed
     * fetch fails the list.
     */
    private fun loadExternalFiles(connections: List<PortfolioGroupPriorityExternalFilesConnection>?): Single<List<GPortExternalFileEntity>> =
        if (connections.isNullOrEmpty())
            /**
             * With no connections, an empty list is returned and no repository call is made.
             */
            Single.just(Collections.emptyList())
        else
            Observable.fromIterable(connections
                .sortedWith(ConnectionOrderComparatorAlt()))
                .filter { it.externalFileId != null }
                .flatMapSingle(ExternalFileLoader())
                .toList()

    /**
     * Compares the same way as ConnectionOrderComparator, with null orders first.
     */
    private class ConnectionOrderComparatorAlt<T> : Comparator<T> {
        override fun compare(one: T, two: T) =
            compareValues(
                (one as PortfolioGroupPriorityExternalFilesConnection).order,
                (two as PortfolioGroupPriorityExternalFilesConnection).order
            )
    }

    /**
     * externalFileId is non-null here because loadExternalFiles filters out the null ones. Each
     * fetch creates a new ExternalFileRepository.
     */
    private class ExternalFileLoader : Function<PortfolioGroupPriorityExternalFilesConnection, SingleSource<out GPortExternalFileEntity>> {
        override fun apply(it: PortfolioGroupPriorityExternalFilesConnection) =
            ExternalFileRepository().getExternalFile(it.externalFileId!!)
    }
}
