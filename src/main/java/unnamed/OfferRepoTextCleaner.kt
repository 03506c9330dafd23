/*
 * Strips HTML markup from every offer post name and every delivery unit name in an offer
 * repository, keeping only the text Jsoup extracts. It changes the repository in place and returns
 * the same instance, so it works as an RxJava map step.
 */
package unnamed

import io.reactivex.functions.Function
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisationOfferRepo
import org.jsoup.Jsoup

object OfferRepoTextCleaner: Function<PortfolioOrganisationOfferRepo, PortfolioOrganisationOfferRepo> {
  override fun apply(portfolioOrganizationRepo: PortfolioOrganisationOfferRepo): PortfolioOrganisationOfferRepo {
    portfolioOrganizationRepo.offers.values.forEach { offer ->
      offer.postName = Jsoup.parse(offer.postName).text()
    }

    portfolioOrganizationRepo.deliveryUnits.values.forEach { deliveryUnit ->
      deliveryUnit.name = Jsoup.parse(deliveryUnit.name).text()
    }

    return portfolioOrganizationRepo
  }
}
