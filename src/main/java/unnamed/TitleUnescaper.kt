/*
 * Replaces a title whose text carries HTML4 entities with its unescaped text, for contacts via
 * unescapeTitle and for any PortfolioEntity via TitleUnescaper.
 */
package unnamed

import io.reactivex.functions.Function
import org.apache.commons.text.StringEscapeUtils
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString

internal fun unescapeTitle(portfolioContact: PortfolioContact): PortfolioContact {
    // The object is changed in place and returned, so "R&amp;D" becomes "R&D". A null title value
    // yields a RenderedString holding null.
    portfolioContact.title = RenderedString(StringEscapeUtils.unescapeHtml4(portfolioContact.title?.value))
    return portfolioContact
}

/**
 * An Rx Function, so it can be used directly in map for entity streams. It mutates and returns the
 * same instance.
 */
object TitleUnescaper : Function<PortfolioEntity, PortfolioEntity> {

    override fun apply(portfolioEntity: PortfolioEntity): PortfolioEntity {
        portfolioEntity.title = RenderedString(StringEscapeUtils.unescapeHtml4(portfolioEntity.title?.value))
        return portfolioEntity
    }
}
