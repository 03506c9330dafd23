/*
 * Replaces an organisation's excerpt and title with new RenderedString values holding only the
 * plain text that Jsoup extracts from their HTML. A null field or value becomes an empty string.
 * The same object is changed and returned for use in map.
 */
package unnamed

import io.reactivex.functions.Function
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisation
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString
import org.jsoup.Jsoup

object OrganisationDetailTextCleaner: Function<PortfolioOrganisation, PortfolioOrganisation> {
  override fun apply(portfolioOrganisation: PortfolioOrganisation): PortfolioOrganisation {
    portfolioOrganisation.excerpt = RenderedString(Jsoup.parse(portfolioOrganisation.excerpt?.value ?: "").text())
    portfolioOrganisation.title = RenderedString(Jsoup.parse(portfolioOrganisation.title?.value ?: "").text())
    return portfolioOrganisation
  }
}
