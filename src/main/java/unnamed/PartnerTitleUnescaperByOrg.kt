/*
 * Used while mapping partners fetched by organisation: it swaps the title for an HTML-unescaped
 * copy on the same instance, using an empty string when unescaping returns null.
 */
package unnamed

import io.reactivex.functions.Function
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioPartnersEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString

object PartnerTitleUnescaperByOrg : Function<PortfolioPartnersEntity, PortfolioPartnersEntity> {
    override fun apply(portfolioTerm: PortfolioPartnersEntity): PortfolioPartnersEntity {
        portfolioTerm.title = RenderedString(HtmlUtils.unescape(portfolioTerm.title?.value).orEmpty())
        return portfolioTerm
    }
}
