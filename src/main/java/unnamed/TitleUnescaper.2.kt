package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString

object TitleUnescaper : Function<PortfolioEntity, PortfolioEntity> {

    override fun apply(portfolioEntity: PortfolioEntity): PortfolioEntity {
        // Mutates and returns the same entity, replacing the title with its unescaped value.
        portfolioEntity.title = RenderedString(StringEscapeUtils.c(portfolioEntity.title?.value))
        return portfolioEntity
    }
}
