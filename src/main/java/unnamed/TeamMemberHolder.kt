/*
 * Serializable holder pairing a key, a card role and a team member, all optional.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import java.io.Serializable

open class TeamMemberHolder(val key: String? = null, val role: CardType? = null,
                            val member: TeamMemberCustom? = null) : Serializable
