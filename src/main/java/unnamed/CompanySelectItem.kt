/*
 * Wraps a Company so it can sit among other UtilityBase rows.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.Company

class CompanySelectItem(val company: Company) : UtilityBase()
