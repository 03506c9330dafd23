/*
 * Callback for a tap on a team member, which receives that member.
 */
package unnamed;

import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;

public interface ContentListener {
    void onTeamMemberClicked(TeamMemberCustom teamMember);
}
