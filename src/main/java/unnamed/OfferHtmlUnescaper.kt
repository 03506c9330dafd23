/*
 * Decodes HTML4 entities in an offer's title and content, then returns the same mutated offer.
 * fetchOffers maps each parsed offer through it. Both fields are always replaced by a new
 * RenderedString, for example "R&amp;D" becomes "R&D".
 */
package unnamed

import io.reactivex.functions.Function
import org.apache.commons.text.StringEscapeUtils
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString

internal object OfferHtmlUnescaper : Function<PortfolioOffer, PortfolioOffer> {
    @Throws(Exception::class)
    override fun apply(offer: PortfolioOffer): PortfolioOffer {
        offer.title = RenderedString(StringEscapeUtils.unescapeHtml4(offer.title?.value))
        offer.content = RenderedString(StringEscapeUtils.unescapeHtml4(offer.content?.value))
        return offer
    }
}
