/*
 * A mutable holder for a portfolio's name, description, external files and contacts; every field
 * starts as null.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.GPortExternalFileEntity
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact

class PortfolioDetails {
    var name: String? = null
    var description: String? = null
    var externalFiles: List<GPortExternalFileEntity>? = null
    var contacts: List<PortfolioContact>? = null
}
