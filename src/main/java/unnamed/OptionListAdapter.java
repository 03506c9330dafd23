package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The options of a choice form field: each row shows its name (the searched text in bold) and a tick
 * when chosen (in multiple choice); the "add new" row offers the search text as a new option.
 */
public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.OptionViewHolder> {

    public interface OnOptionClickListener {
        void onOptionClick(OptionItem item);
    }

    private final OnOptionClickListener listener;
    private final boolean multiple;
    private final Context context;
    private List<OptionItem> items;
    private String keyword = "";

    public OptionListAdapter(OnOptionClickListener listener, boolean multiple, Context context, List<OptionItem> items) {
        this.listener = listener;
        this.multiple = multiple;
        this.context = context;
        this.items = new ArrayList<>(items);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
    }

    public void setItems(List<OptionItem> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.list_row_content_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView checkView;

        OptionViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_content_option_name);
            checkView = view.findViewById(R.id.iv_content_option_check);
            new UiUtils(context).applyRegularFont(nameView);
        }

        void bind(final OptionItem item) {
            if (item.isAddNew()) {
                nameView.setText(context.getString(R.string.content_option_add_new, keyword));
            } else {
                nameView.setText(highlight(item.getName()));
            }
            checkView.setVisibility(multiple && item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            itemView.setOnClickListener(v -> listener.onOptionClick(item));
        }

        private CharSequence highlight(String name) {
            int start = keyword.isEmpty() ? -1 : name.toLowerCase(Locale.getDefault()).indexOf(keyword.toLowerCase(Locale.getDefault()));
            if (start < 0) {
                return name;
            }
            SpannableString text = new SpannableString(name);
            text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return text;
        }
    }
}
