/*
 * Keeps the ordered recipient list and notifies both the RecyclerView and the listener on every
 * change. Members are compared by team member id, so addMember ignores a repeat, and removeMember
 * finds a member even when given a different object. Only the most recent swipe is remembered for
 * undo: deleteItem overwrites lastDeleted, and undoDelete clears it after one restore.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen recipients of an in-app share, each once; a swiped-away recipient can be put back
 * with undoDelete.
 */
public class RecipientsAdapter extends RecyclerView.Adapter<RecipientsAdapter.ViewHolder> {

    private final Context context;
    private final RecipientsListListener listener;
    private final List<TeamMemberCustom> recipients = new ArrayList<>();
    private TeamMemberCustom lastDeleted;
    private int lastDeletedPosition = -1;

    public RecipientsAdapter(Context context, RecipientsListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private int indexOf(TeamMemberCustom member) {
        for (int k = 0; k < recipients.size(); k++) {
            // Compares ids with equals called on the listed member's id, so every listed member is
            // expected to have a non-null id.
            if (recipients.get(k).getIdTeamMember().equals(member.getIdTeamMember())) {
                return k;
            }
        }
        return -1;
    }

    public void addMember(TeamMemberCustom member) {
        if (indexOf(member) < 0) {
            recipients.add(member);
            notifyItemInserted(recipients.size() - 1);
            listener.updateSendButton();
        }
    }

    public void removeMember(TeamMemberCustom member) {
        int index = indexOf(member);
        if (index >= 0) {
            recipients.remove(index);
            notifyItemRemoved(index);
            listener.updateSendButton();
        }
    }

    /** Removes the recipient at the position (a swipe) and offers to undo it. */
    public void deleteItem(int position) {
        // The position must be valid for the current list. A second swipe before an undo replaces
        // the remembered recipient, so only the latest swipe can be restored.
        lastDeleted = recipients.remove(position);
        lastDeletedPosition = position;
        notifyItemRemoved(position);
        listener.showUndoSnackbar();
        listener.updateSendButton();
    }

    public void undoDelete() {
        if (lastDeleted == null) {
            return;
        }
        // The position is clamped in case the list shrank after the swipe. For example, a
        // recipient deleted at index 4, with the list now of size 2, goes back at index 2, which
        // is the end.
        recipients.add(Math.min(lastDeletedPosition, recipients.size()), lastDeleted);
        // The size is read after the add, so size minus 1 is the index just inserted whenever the
        // clamp applied.
        notifyItemInserted(Math.min(lastDeletedPosition, recipients.size() - 1));
        lastDeleted = null;
        listener.updateSendButton();
    }

    public boolean isEmpty() {
        return recipients.isEmpty();
    }

    public List<TeamMemberCustom> getRecipients() {
        // Returns the live list, so changes made through it bypass the adapter's notifications and
        // the listener.
        return recipients;
    }

    public ArrayList<String> getSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (TeamMemberCustom member : recipients) {
            ids.add(member.getIdTeamMember());
        }
        return ids;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_row_recipient, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TeamMemberCustom member = recipients.get(position);
        holder.name.setText(member.getName());
        holder.role.setText(member.getRole());
    }

    @Override
    public int getItemCount() {
        return recipients.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView role;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_recipient_name);
            role = view.findViewById(R.id.tv_recipient_role);
        }
    }
}
