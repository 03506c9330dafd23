package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGTMCollateralAsset

/**
 * A row of the go-to-market collaterals: a header with its title, an asset, or a split between
 * categories.
 */
class CollateralItem(val title: String? = null, sectionType: SectionType, val asset: PortfolioGTMCollateralAsset? = null) {
    /**
     * Fixed at construction. title and asset default to null for rows that don't use them.
     */
    val type: SectionType = sectionType
}
