/*
 * Decodes HTML4 entities in an offer's title only, leaving content untouched, and returns the same
 * instance. fetchOffersByOrganisation maps each offer through it, while fetchOffers uses
 * OfferHtmlUnescaper, which also decodes content.
 */
package unnamed

import io.reactivex.functions.Function
import org.apache.commons.text.StringEscapeUtils
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString

internal object OfferTitleUnescaper : Function<PortfolioOffer, PortfolioOffer> {
    @Throws(Exception::class)
    override fun apply(organisation: PortfolioOffer): PortfolioOffer {
        organisation.title = RenderedString(StringEscapeUtils.unescapeHtml4(organisation.title?.value))
        return organisation
    }
}
