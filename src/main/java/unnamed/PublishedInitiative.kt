/*
 * Filters initiatives down to the published ones and orders initiatives by content order, then by
 * name.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.Initiative
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants

class PublishedInitiative : Initiative () {
  companion object {
    fun filterPublished(projects: List<Initiative>): List<Initiative> {
      // The status is matched against the PUBLISHED constant's string form. Initiatives with no
      // content are dropped.
      return projects.filter { it.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString() }
    }
  }

  class OrderComparator : Comparator<Initiative> {
    override fun compare(first: Initiative, second: Initiative): Int {
      // A missing content or order counts as 0. For example, with orders null and 1, the null one
      // sorts first. On a tie, names are compared, with a missing name treated as empty.
      var result = (first.content?.order ?: 0).compareTo(second.content?.order ?: 0)
      if (result == 0) {
        result = (first.name ?: "").compareTo(second.name ?: "")
      }
      return result
    }
  }
}
