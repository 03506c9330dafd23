/*
 * Replaces a partner's title, in place, with its HTML-unescaped text, using an empty string when
 * unescaping yields null, and returns the same entity for the next mapping step.
 */
package unnamed

import io.reactivex.functions.Function
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPartnersEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString

object PartnerTitleUnescaperByGroup : Function<PortfolioPartnersEntity, PortfolioPartnersEntity> {
    override fun apply(portfolioTerm: PortfolioPartnersEntity): PortfolioPartnersEntity {
        portfolioTerm.title = RenderedString(HtmlUtils.unescape(portfolioTerm.title?.value).orEmpty())
        return portfolioTerm
    }
}
