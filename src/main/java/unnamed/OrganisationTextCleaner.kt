/*
 * Turns an organisation's title and excerpt from HTML into plain text by parsing each with Jsoup
 * and storing the text in a new RenderedString. A missing field is treated as empty. The
 * organisation is changed in place and returned.
 */
package unnamed

import io.reactivex.functions.Function
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisation
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString
import org.jsoup.Jsoup

object OrganisationTextCleaner: Function<PortfolioOrganisation, PortfolioOrganisation> {
  override fun apply(portfolioOrganization: PortfolioOrganisation): PortfolioOrganisation {
    portfolioOrganization.excerpt = RenderedString(Jsoup.parse(portfolioOrganization.excerpt?.value ?: "").text())
    portfolioOrganization.title = RenderedString(Jsoup.parse(portfolioOrganization.title?.value ?: "").text())
    return portfolioOrganization
  }
}
