package unnamed;

import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;

/**
 * A row of a team list: a member (with the colour of its colour field, when it has one) or a group
 * header (Title, Subtitle) with its text.
 */
public class TeamMemberListItem {

    private final String id;
    private final String text;
    private final String role;
    private final ItemViewType type;
    private final TeamMemberCustom member;
    private final String memberDetails;

    /**
     * Every field is final and set only here, so an item never changes after it is built.
     */
    public TeamMemberListItem(String id, String text, String role, ItemViewType type, TeamMemberCustom member, String memberDetails) {
        this.id = id;
        this.text = text;
        this.role = role;
        this.type = type;
        this.member = member;
        this.memberDetails = memberDetails;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getRole() {
        return role;
    }

    /**
     * The type picks the header style in TeamMemberHeaderViewHolder: Title gets the medium font,
     * Subtitle the light font at 18sp.
     */
    public ItemViewType getType() {
        return type;
    }

    public TeamMemberCustom getMember() {
        return member;
    }

    /**
     * The member's colour (an option value of the colour field, e.g. "#1E4D8C"), or null.
     */
    public String getMemberDetails() {
        return memberDetails;
    }
}
