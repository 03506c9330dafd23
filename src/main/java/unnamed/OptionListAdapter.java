/*
 * Binds a list of OptionItem rows into list_row_option views and reports each row's tap, with that
 * row's item, to the listener given at construction. An ordinary row shows its name, with the
 * first case-insensitive match of the current keyword in bold, and a check box that reflects
 * isSelected. The add-new row shows a string resource filled with the keyword and has no check
 * box. In multiple mode every ordinary row shows its check box; otherwise only the selected rows
 * do. setKeyword does not refresh any row, so it should be called before setItems, whose
 * notifyDataSetChanged rebinds every row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

import java.util.List;
import java.util.Locale;

/**
 * The options of a choice field, each with its check box (single choice shows it only on the chosen
 * one), the searched text in bold, and an "add" row; a tap goes to the listener.
 */
public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.OptionViewHolder> {

    public interface OnOptionClickListener {
        void onOptionClick(OptionItem item);
    }

    private final OnOptionClickListener listener;
    private final boolean multiple;
    private final Context context;
    private List<OptionItem> items;
    /**
     * Empty means nothing is highlighted; setKeyword turns null into empty, so highlight and the
     * add-new row never read null.
     */
    private String keyword = "";

    public OptionListAdapter(OnOptionClickListener listener, boolean multiple, Context context, List<OptionItem> items) {
        this.listener = listener;
        this.multiple = multiple;
        this.context = context;
        this.items = items;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
    }

    public void setItems(List<OptionItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        final OptionItem item = items.get(position);
        if (item.isAddNew()) {
            // The add-new row is checked first, so its own name is never shown or highlighted.
            holder.name.setText(context.getString(R.string.team_option_add, keyword));
            holder.check.setVisibility(View.GONE);
        } else {
            holder.name.setText(highlight(item.getName()));
            // INVISIBLE rather than GONE keeps the check box's space, so unselected names stay
            // aligned with selected ones in single-choice mode.
            holder.check.setVisibility(multiple || item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // Set on every bind because holders are recycled and would otherwise keep another
            // item's checked state.
            holder.check.setChecked(item.isSelected());
        }
        // The lambda captures this bind's item, so rebinding a recycled holder replaces the
        // listener and a tap reports the item now shown.
        holder.itemView.setOnClickListener(v -> listener.onOptionClick(item));
    }

    private CharSequence highlight(String name) {
        // Returns -1 for an empty keyword so the name comes back unstyled. Example: keyword "ANA"
        // and name "Banana" lowercase to "ana" and "banana", indexOf gives 1, and characters 1 to
        // 4, "ana", turn bold; only the first match is marked.
        int start = keyword.isEmpty() ? -1 : name.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(Locale.getDefault()));
        if (start < 0) {
            return name;
        }
        SpannableString text = new SpannableString(name);
        // EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either end of the
        // span.
        text.setSpan(new StyleSpan(Typeface.BOLD), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox check;

        OptionViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.option_name);
            check = itemView.findViewById(R.id.option_check);
        }
    }
}
