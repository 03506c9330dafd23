/*
 * Binds a list of Engagement items to RecyclerView rows inflated from a content-card layout, one
 * row per list element. Each holder gets a click listener that stores the engagement's name as a
 * session value and opens the engagement progress screen with the engagement as an extra. The
 * context must be an ActivityBase, because the click handler casts it to one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityEngagementProgress;
import com.capgemini.edge.capgeminiengagement.api.Engagement;

import java.util.List;

public class EngagementAdapter extends RecyclerView.Adapter<EngagementViewHolder> {

    private final List<Engagement> engagements;
    private Context context;

    /**
     * The list is kept by reference, so later changes made by the caller change what the adapter
     * reads.
     */
    public EngagementAdapter(Context context, List<Engagement> engagements) {
        this.engagements = engagements;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(EngagementViewHolder holder, int position) {
        holder.bind(engagements.get(position));
    }

    @Override
    public EngagementViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_row_content_card, viewGroup, false);
        // The holder gets the adapter's context, not the parent view's, and the click handler also
        // uses it to start the activity.
        EngagementViewHolder viewHolder = new EngagementViewHolder(context, view);
        viewHolder.setClickListener(new EngagementViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(Engagement engagement) {
                ((ActivityBase) context).storeSessionValue(AnalyticsConstants.ENGAGEMENT_NAME, engagement.getName());
                //Open Engagement Progress Page
                Intent intent = new Intent(context, ActivityEngagementProgress.class);
                intent.putExtra("PARAMETER_ENGAGEMENT", engagement);
                context.startActivity(intent);
            }
        });

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return engagements.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


}
