/*
 * Sorts tabs by ascending order value. compareValues treats null as smaller than any value, so
 * tabs with a null order come first, and two nulls compare equal.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOfferComponentsTabs
import java.util.Comparator

internal class OfferTabOrderComparator : Comparator<PortfolioOfferComponentsTabs> {
    override fun compare(offerComponentsTabs1: PortfolioOfferComponentsTabs, offerComponentsTabs2: PortfolioOfferComponentsTabs): Int {
        return compareValues(offerComponentsTabs1.order, offerComponentsTabs2.order)
    }
}
