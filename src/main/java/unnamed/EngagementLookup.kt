/*
 * Searches the current UserInfo's engagements for the first one whose idEngagement equals the
 * given id, and returns null when none match.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.Engagement
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class EngagementLookup {

    companion object {
        @JvmStatic
        fun findEngagement(idEngagement: String) : Engagement? {
            return UserInfo
                    .getInstance()
                    .engagements
                    .find { e -> e.idEngagement == idEngagement }
        }
    }

}
