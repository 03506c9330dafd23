package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString

internal fun unescapeTitle(portfolioContact: PortfolioContact): PortfolioContact {
    // Wraps the title again in a new RenderedString, so a null title still yields a non-null
    // wrapper.
    portfolioContact.title = RenderedString(StringEscapeUtils.c(portfolioContact.title?.value))
    return portfolioContact
}
