/*
 * Wraps PortfolioContactLoader as an RxJava Function, so flatMapSingle can turn each contact
 * connection in a stream into the contact lookup for its contactId.
 */
package unnamed

import io.reactivex.SingleSource
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.ContactConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import io.reactivex.functions.Function

class ContactLookup(private val loader: PortfolioContactLoader) : Function<ContactConnection, SingleSource<out PortfolioContact>> {

    override fun apply(contactId: ContactConnection): SingleSource<out PortfolioContact> {
        return loader.fetchPortfolioContact(contactId.contactId)
    }

}
