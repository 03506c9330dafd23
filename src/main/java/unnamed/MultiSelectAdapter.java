/*
 * Shows a working copy of the chosen values. The constructor copies the given list, so later edits
 * here do not touch the caller's list. Row taps and remove taps are reported through an optional
 * SelectionListener, which may be unset.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The chosen values of a multiple-choice form field, one row each. A tap on a row asks for the
 * choice to be edited; the row's remove button takes the value out of the selection.
 */
public class MultiSelectAdapter extends BaseAdapter {

    public interface SelectionListener {
        void onClick();

        void onSelectionChanged();
    }

    private final List<String> selected;
    private final Context context;
    private SelectionListener selectionListener;

    public MultiSelectAdapter(List<String> values, Context context) {
        this.selected = new ArrayList<>(values);
        this.context = context;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Returns the adapter's own list, not a copy, so it reflects later removals and clear().
     */
    public Collection<String> getSelectedItems() {
        return selected;
    }

    public void clear() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selected.size();
    }

    @Override
    public String getItem(int position) {
        return selected.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_row_multiselect, parent, false);
        String value = selected.get(position);
        TextView text = row.findViewById(R.id.name);
        text.setText(value);
        new UiUtils(context).applyLightFont(text);
        // Listeners are set again on each bind because rows are recycled. The remove handler
        // captures this row's value, not its position.
        row.setOnClickListener(v -> {
            if (selectionListener != null) selectionListener.onClick();
        });
        row.findViewById(R.id.close_btn).setOnClickListener(v -> {
            // Removes the first equal string, so with duplicate values only one of them goes. The
            // list is refreshed before the listener is told.
            selected.remove(value);
            notifyDataSetChanged();
            if (selectionListener != null) selectionListener.onSelectionChanged();
        });
        return row;
    }
}
