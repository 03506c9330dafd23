/*
 * Lists Solution items as cards and opens ActivitySolutionDetail for the tapped one. setItems
 * swaps in a whole new list and redraws every row. The click listener is set once per holder when
 * it is created and receives the bound solution. Recycling clears a card's image so a reused card
 * shows no old picture.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivitySolutionDetail;
import com.capgemini.edge.capgeminiengagement.api.Solution;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of solutions; a tap opens the solution's detail.
 */
public class SolutionAdapter extends RecyclerView.Adapter<SolutionViewHolder> {

    private final Context context;
    /**
     * Starts empty, so getItemCount is zero until setItems is called.
     */
    private List<Solution> items = new ArrayList<>();

    public SolutionAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied. Changing it later without another setItems call
     * leaves the rows out of step with it.
     */
    public void setItems(List<Solution> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_solution, parent, false);
        SolutionViewHolder holder = new SolutionViewHolder(context, view);
        holder.setListener(this::openSolution);
        return holder;
    }

    /**
     * The solution travels to the detail screen in the PARAMETER_SOLUTION extra.
     */
    private void openSolution(Solution solution) {
        Intent intent = new Intent(context, ActivitySolutionDetail.class);
        intent.putExtra("PARAMETER_SOLUTION", solution);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull SolutionViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull SolutionViewHolder holder) {
        super.onViewRecycled(holder);
        holder.clearImage();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
