/*
 * Loads a portfolio offer together with the contacts it references. loadOffer fetches the offer,
 * then OfferMetaMapper starts one contact request per contact connection and per owner connection.
 * Each binder writes its fetched contact into its connection object, and zip waits for all of them
 * before emitting the same offer instance, now filled in. Errors are logged by OfferErrorLogger
 * and still passed downstream. loadComponents and loadTags return their requests unchanged.
 */
package unnamed

import io.reactivex.functions.Function
import io.reactivex.functions.Consumer
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.OfferContactConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.OfferContactOwnerConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponents
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioTag
import io.reactivex.Single

class PortfolioOfferRepository {

    companion object PortfolioOfferLoader {

        fun loadOffer(id: Int): Single<PortfolioOffer> {
            return PortfolioRepository().fetchOffer(id)
                    .flatMap(OfferMetaMapper)
                    .doOnError(OfferErrorLogger)
        }

        fun loadComponents(id: Int): Single<PortfolioOfferComponents> {
            return PortfolioRepository().fetchOfferComponents(id)
        }

        fun loadTags(id: Int): Single<List<PortfolioTag>> {
            return PortfolioApi().fetchTags(id)
        }

        object OfferErrorLogger : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                Logger.error("Offer error: $error ${error.message}")
            }
        }

        object OfferMetaMapper : Function<PortfolioOffer, SingleSource<out PortfolioOffer>> {
            override fun apply(offer: PortfolioOffer): SingleSource<out PortfolioOffer> {
                val contactsZips = mutableListOf<Single<PortfolioContact>>()
                val contactLoader = PortfolioContactLoader()

                // Each request runs on the io scheduler and delivers on the main thread, so the
                // binders write contacts on the main thread.
                offer.meta?.contactConnections?.let {
                    for (connection in it) {
                        val single = contactLoader.fetchPortfolioContact(connection.taxonomy)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSuccess(ContactConnectionBinder(connection))

                        contactsZips.add(single)
                    }
                }

                // Owner connections get the same treatment, so the zip covers both lists, e.g. two
                // contact and one owner connection give three requests.
                offer.meta?.contactOwnerConnections?.let {
                    for (connection in it) {
                        val single = contactLoader.fetchPortfolioContact(connection.taxonomy)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSuccess(ContactOwnerConnectionBinder(connection))
                        contactsZips.add(single)
                    }
                }

                // With null meta or no connections there is nothing to wait for, so the offer is
                // emitted as it came.
                return if (contactsZips.isEmpty()) {
                    Single.just(offer)
                } else {
                    // zip emits only after every contact request succeeds; a single failure fails
                    // the whole offer load.
                    Single.zip(contactsZips, OfferCombiner(offer))
                }
            }

            /**
             * Stores the fetched contact on the connection, which is reachable from the offer's
             * meta.
             */
            class ContactConnectionBinder(private val connection: OfferContactConnection) : Consumer<PortfolioContact> {
                override fun accept(result: PortfolioContact) {
                    connection.contact = result
                }
            }

            class OfferCombiner(private val offer: PortfolioOffer) : Function<Array<Any?>, PortfolioOffer> {

                override fun apply(t: Array<Any?>): PortfolioOffer {
                    // The zipped values are ignored because the binders have already written each
                    // contact into the offer.
                    return offer
                }
            }

            class ContactOwnerConnectionBinder(private val connection: OfferContactOwnerConnection) : Consumer<PortfolioContact> {
                override fun accept(result: PortfolioContact) {
                    connection.contact = result
                }
            }
        }
    }
}
