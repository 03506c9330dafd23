/*
 * Shows a set of TeamMemberCustom people as list_row_liked_person rows, each filled by a
 * TeamMemberViewHolder that holds the content listener. The set is copied into a list once, which
 * gives every person a fixed position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The avatars of the people who liked a content; a tap on one goes to the listener.
 */
public class LikedPeopleAdapter extends RecyclerView.Adapter<TeamMemberViewHolder> {

    private final List<TeamMemberCustom> people;
    private final ContentListener listener;

    public LikedPeopleAdapter(Set<TeamMemberCustom> people, ContentListener listener) {
        // The row order is the set's iteration order. Later changes to the set do not reach the
        // adapter, and a null set throws here.
        this.people = new ArrayList<>(people);
        this.listener = listener;
    }

    @NonNull
    @Override
    public TeamMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_liked_person, parent, false);
        return new TeamMemberViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamMemberViewHolder holder, int position) {
        holder.bind(people.get(position));
    }

    @Override
    public int getItemCount() {
        return people.size();
    }
}
