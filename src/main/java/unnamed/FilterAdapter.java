/*
 * Lists FilterItems, each with its name and a check icon that is shown only while its option is
 * selected. The selection lives in the FilterOption each item wraps, so a toggle here changes that
 * shared option. Taps do nothing until setSelectable(true) is called. After that, a tap flips the
 * option, redraws the row and reports the new state to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

import java.util.ArrayList;

/**
 * The searchable list of a filter group: a tap toggles the item (when the list is selectable) and
 * reports it to the group's listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private final Context context;
    /**
     * Replaced as a whole by updateItems, and read directly at each bind.
     */
    private ArrayList<FilterItem> items;
    private GroupSelectionListener listener;
    /**
     * Defaults to false, so the list ignores taps until setSelectable(true) is called.
     */
    private boolean selectable;

    public FilterAdapter(Context context, ArrayList<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setGroupSelectionListener(GroupSelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void updateItems(ArrayList<FilterItem> items) {
        this.items = items;
        // Every row is redrawn because the new list may differ in size and order.
        notifyDataSetChanged();
    }

    /**
     * Clears the flag on each wrapped option, which also clears it for anyone holding the same
     * FilterOption.
     */
    public void clearSelection() {
        for (FilterItem item : items) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_row_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.check.setImageResource(item.getIcon());
        // INVISIBLE keeps the icon's space, so names stay aligned whether or not a row is checked.
        holder.check.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (!selectable) {
                return;
            }
            item.setSelected(!item.isSelected());
            // The position is read at tap time, because the row may have moved since it was bound.
            notifyItemChanged(holder.getAdapterPosition());
            if (listener != null) {
                // The listener hears the state after the flip, for example true when an unchecked
                // item was tapped.
                listener.onGroupSelectionChanged(item.getOption(), item.isSelected());
            }
            // A listener that is also an OptionToggleListener additionally gets the item, after
            // the group callback.
            if (listener instanceof FilterOptionFragment.OptionToggleListener) {
                ((FilterOptionFragment.OptionToggleListener) listener).onOptionToggled(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_filter_item_name);
            check = view.findViewById(R.id.iv_filter_item_check);
        }
    }
}
