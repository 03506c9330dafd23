/*
 * Shows a list of team members in a RecyclerView. One view type, fixed at construction, picks the
 * row layout, whether action buttons show and whether a tap opens a details screen. Holders send
 * taps to openTeamMember and bookmark toggles to an event bus, and recycled holders are released.
 * setTeamMembers swaps the whole list and redraws every row.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityTeamMember;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter<PeopleViewHolder> {

    protected List<TeamMemberCustom> teamMembers;
    protected Context context;
    /**
     * Every row has this type: getItemViewType returns it for each position, so onCreateViewHolder
     * receives it too.
     */
    private int viewType;

    public TeamMemberAdapter(Context context, List<TeamMemberCustom> teamMembers) {//used for normal usage
        // Type 0 gets the standard row layout, no buttons, and taps that open the member screen.
        this(context, teamMembers, 0);
    }

    public TeamMemberAdapter(Context context, List<TeamMemberCustom> teamMembers, int viewType) {

        this.context = context;
        this.teamMembers = teamMembers;
        new ArrayList<>(teamMembers);
        this.viewType = viewType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(PeopleViewHolder iv, final int position) {
        TeamMemberCustom teamMember = teamMembers.get(position);

        // The avatar is cleared first, so a reused row does not keep the previous member's image
        // if bind sets none.
        iv.avatarView.setImageDrawable(null);
        iv.bind(teamMember);
    }

    @Override
    public PeopleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Only type 1 uses the button layout. Types 3 and 5 use the standard layout but still show
        // buttons.
        if (viewType == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_teammember_button, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_teammember, viewGroup, false);
        }

        PeopleViewHolder viewHolder = new PeopleViewHolder(context, view, this.viewType);
        if (viewType == 1
                || viewType == 3
                || viewType == 5) {
            viewHolder.showButtons();
        }
        viewHolder.setClickListener(this::openTeamMember);
        viewHolder.bookmarkButton.setOnEventListener(TeamMemberAdapter::persistFlag);
        return viewHolder;
    }

    private static void persistFlag(boolean flag) {
        BookmarkEventBus.getInstance().post(flag);
    }

    @Override
    public void onViewRecycled(PeopleViewHolder holder) {
        super.onViewRecycled(holder);
        holder.release();
    }

    public void setTeamMembers(List<TeamMemberCustom> teamMembers) {
        this.teamMembers = teamMembers;
        // Every row is rebound, because no range of changes is given.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return teamMembers.size();
    }

    private void openTeamMember(TeamMemberCustom teamMember) {
        // Type 5 rows show buttons, but a tap on them does nothing.
        if (viewType != 5) {
            Intent intent = new Intent(context, ActivityTeamMember.class);
            intent.putExtra("PARAMETER_TEAMMEMBER", teamMember);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

}
