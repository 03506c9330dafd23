/*
 * Holds one reaction button's data, plus a mutable selected flag that the reaction bar reads when
 * binding. The two-argument constructor derives the server code by matching the icon resource
 * against the team member reaction drawables. The three-argument constructor takes the code
 * directly.
 */
package unnamed;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SendTeamMemberReaction;

/**
 * One button of a reaction bar: icon, label and the code sent to the server. The team member
 * reactions are built from their icon alone; their code follows from it.
 */
public class ReactionItem {

    private final int icon;
    private final String label;
    private final String code;
    /**
     * Stays false until setSelected is called. Only bars in choice mode display it.
     */
    private boolean selected;

    public ReactionItem(int icon, String label) {
        this(icon, label, teamMemberReactionCode(icon));
    }

    public ReactionItem(int icon, String label, String code) {
        this.icon = icon;
        this.label = label;
        this.code = code;
    }

    /**
     * An icon outside the five team member reactions yields a null code. That null code reaches
     * the tap callback unchanged.
     */
    private static String teamMemberReactionCode(int icon) {
        if (icon == R.drawable.ic_reactions_welcome) return SendTeamMemberReaction.TEAMMEMBERREACTION_WELCOME;
        if (icon == R.drawable.ic_reactions_highfive) return SendTeamMemberReaction.TEAMMEMBERREACTION_HIGHFIVE;
        if (icon == R.drawable.ic_reactions_letstalk) return SendTeamMemberReaction.TEAMMEMBERREACTION_LETSCONNECT;
        if (icon == R.drawable.ic_reactions_welcomeback) return SendTeamMemberReaction.TEAMMEMBERREACTION_WELCOMEBACK;
        if (icon == R.drawable.ic_reactions_congrats) return SendTeamMemberReaction.TEAMMEMBERREACTION_CONGRATSONYOURANNIVERSARY;
        return null;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
