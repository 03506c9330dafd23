/*
 * Lays out a fixed set of reaction items as equal-width cells and reports taps to a callback. Each
 * cell's width is the bar's current width divided by the item count, fixed when the holder is
 * created. Binding sets the icon, label color and dimming from the item's selected flag and the
 * isReaction mode. Nothing here changes an item's selected flag, so a highlight only moves when
 * the items' flags change and the cells are rebound.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.ArrayList;

/**
 * The buttons of a reaction bar, sharing the bar's width. A tap hands the item's icon, code and
 * label to the callbacks. Choices (isReaction false, e.g. the agenda's attendance) show which one
 * is selected; one-off reactions (isReaction true) do not keep a state.
 */
public class ReactionAdapter extends RecyclerView.Adapter<ReactionAdapter.ReactionViewHolder> {

    private final ArrayList<ReactionItem> items;
    private final Context context;
    private final RecyclerView recyclerView;
    private final ReactionCallbacks callbacks;
    private final boolean isReaction;

    public ReactionAdapter(ArrayList<ReactionItem> items, Context context, RecyclerView recyclerView, ReactionCallbacks callbacks, boolean isReaction) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
        this.isReaction = isReaction;
    }

    @NonNull
    @Override
    public ReactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_row_reaction, parent, false);
        // Before the bar is laid out its width is 0, and the cell keeps the width from its layout.
        // With a 900 px bar and 3 items, each cell gets 300 px; integer division drops any
        // remainder.
        if (recyclerView.getWidth() > 0 && !items.isEmpty()) {
            view.getLayoutParams().width = recyclerView.getWidth() / items.size();
        }
        return new ReactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReactionViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ReactionViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView labelView;

        ReactionViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.reaction_icon);
            labelView = view.findViewById(R.id.reaction_label);
            new UiUtils(context).applyRegularFont(labelView);
        }

        void bind(ReactionItem item) {
            Drawable icon = ContextCompat.getDrawable(context, item.getIcon());
            iconView.setImageDrawable(icon);
            labelView.setText(item.getLabel());
            // In choice mode the selected item's label takes the user's primary color. One-off
            // reactions always use the plain text color.
            boolean highlighted = !isReaction && item.isSelected();
            labelView.setTextColor(highlighted ? UserInfo.getInstance().getPrimaryColorHex() : ContextCompat.getColor(context, R.color.text));
            // In choice mode, once any item is selected the others fade to half opacity. With
            // nothing selected, or in reaction mode, every cell stays fully opaque.
            itemView.setAlpha(!isReaction && !item.isSelected() && anySelected() ? 0.5f : 1f);
            // The drawable loaded for this bind is captured, so the callback receives the same
            // icon instance that the cell shows.
            itemView.setOnClickListener(v -> callbacks.onReactionSelected(icon, item.getCode(), item.getLabel()));
        }
    }

    /**
     * Scans all items and is called on every bind, so binding n cells makes up to n squared
     * checks.
     */
    private boolean anySelected() {
        for (ReactionItem item : items) {
            if (item.isSelected()) return true;
        }
        return false;
    }
}
