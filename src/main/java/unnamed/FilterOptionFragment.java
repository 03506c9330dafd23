package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.capgemini.edge.capgeminiengage.R;

/**
 * One option of a filter group as a check box; a tap selects or deselects the option and tells the
 * group.
 */
public class FilterOptionFragment extends Fragment {

    public static final String ARG_OPTION = "OPTION";

    /** Told when an item of a searchable filter list is toggled. */
    public interface OptionToggleListener {
        void onOptionToggled(FilterItem item);
    }

    /**
     * Public and set by the owner; while null, a tap still changes the option but nobody hears of
     * it.
     */
    public GroupSelectionListener listener;
    private FilterOption option;
    private CheckBox checkBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_option, container, false);
        option = (FilterOption) requireArguments().getSerializable(ARG_OPTION);
        checkBox = view.findViewById(R.id.cb_filter_option);
        checkBox.setText(option.value);
        new UiUtils(getContext()).applyRegularFont(checkBox);
        // Sets the box from the option before the click listener is attached.
        refresh();
        checkBox.setOnClickListener(v -> {
            // A check box has already toggled itself when the click arrives, so its state is the
            // new selection.
            option.selected = checkBox.isChecked();
            if (listener != null) {
                listener.onGroupSelectionChanged(option, option.selected);
            }
        });
        return view;
    }

    /** Shows the option's current selection. */
    public void refresh() {
        // Does nothing before the view is made.
        if (checkBox != null) {
            checkBox.setChecked(option.selected);
        }
    }
}
