/*
 * Shows one filter group, either as a searchable list of checkable items (autocomplete mode) or as
 * a stack of child option fragments, and keeps the group's selected count up to date. onCreateView
 * rebuilds the shared filterModel from the arguments and picks the layout from the autocomplete
 * flag. In autocomplete mode it wires a RecyclerView adapter and a text watcher; otherwise it adds
 * one child fragment per option. Selection changes arrive through onOptionToggled and
 * onGroupSelectionChanged, update filterModel and refresh the count label. The host context must
 * implement FilterGroupListener, and actionListener must be set before search or toggle events
 * arrive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FilterGroupFragment extends Fragment implements FilterOptionFragment.OptionToggleListener, GroupSelectionListener {

    /**
     * Argument keys: ARG_OPTION holds the serialized group, ARG_AUTOCOMPLETE the layout mode, and
     * ARG_OPTIONS_RV the serialized set of already selected items.
     */
    public static String ARG_OPTION = "OPTION";
    public static String ARG_AUTOCOMPLETE = "AUTOCOMPLETE";
    public static String ARG_OPTIONS_RV = "OPTIONS_RV";

    public interface FilterGroupListener {
        void onGroupUpdated(FilterOptionGroup optionGroup);
    }

    /**
     * Set from the host context in onAttach; it receives the whole group after each selection
     * change reported by the adapter.
     */
    public FilterGroupListener listener;
    public FilterActionListener actionListener;

    public interface FilterActionListener {
        void onSearchFocused(View v);
        void onFilterUpdated();
    }

    public View rootView;
    /**
     * The search, title, count, cancel, divider and list views come from the autocomplete layout
     * and stay null when the plain layout is inflated.
     */
    private TextView selectedCountView;
    private EditText queryEditText;
    private Button cancelButton;
    private TextView titleView;
    private RecyclerView optionsRecyclerView;
    /**
     * Count label of the plain layout; it is null in autocomplete mode, and updateSelectedCount
     * checks for that before writing to it.
     */
    private TextView countView;
    private View dividerView;

    private RecyclerView.LayoutManager layoutManager;
    private FilterAdapter adapter;
    private GroupSelectionListener itemListener;

    /**
     * Working group built in onCreateView; every handler below reads or changes it, so none of
     * them may run before the view is created.
     */
    FilterOptionGroup filterModel;

    /**
     * Replaces any previous adapter and layout manager; itemListener must already be set, because
     * it is handed to the adapter here.
     */
    private void setupAdapter(ArrayList<FilterItem> options) {
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new FilterAdapter(getContext(), options);
        adapter.setGroupSelectionListener(itemListener);
        adapter.setSelectable(true);
        optionsRecyclerView.setAdapter(adapter);
        optionsRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Builds the searchable list. The selected items and then the option items pass through a
     * HashSet, so equal ones collapse to one and a selected item is kept. The final order comes only from the name
     * sort, not from the order of insertion.
     */
    private void populateList(ArrayList<FilterOption> options, Set<FilterItem> selectedItems) {
        ArrayList<FilterItem> items = new ArrayList<>();
        for (FilterOption option : options) {
            FilterItem item = new FilterItem(R.drawable.ic_ico_check, option);
            items.add(item);
        }
        Set<FilterItem> itemSet = new HashSet<>(selectedItems);
        itemSet.addAll(items);
        items.clear();
        items.addAll(itemSet);
        itemSet.clear();
        Collections.sort(items, FilterItem::compareByName);
        setupAdapter(items);
        // The watcher keeps the full sorted list, so each query filters all items rather than the
        // last filtered result.
        addSearchWatcher(items);
    }

    /**
     * Matches by case-insensitive substring: the query "ban" keeps "Urban" and "BANK". An empty
     * query keeps every item, because contains("") is true. A null list yields an empty list.
     */
    private void filterItems(String query, ArrayList<FilterItem> items) {
        ArrayList<FilterItem> filteredList = new ArrayList<>();
        if (items != null) {
            for(FilterItem q : items) {
                if(q.getName().toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(q);
                }
            }
        }
        if (adapter != null) {
            adapter.updateItems(filteredList);
        }
    }

    private void addSearchWatcher(ArrayList<FilterItem> options) {
        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-filters after every edit, including the clear done by the cancel button and
                // by resetSelection, which brings back the full list.
                filterItems(s.toString(), options);
            }
        });
    }

    /**
     * Clearing the text fires the watcher first, so the full list is shown before the host hears
     * that the filter changed.
     */
    private void onCancelClick(View v) {
        queryEditText.getText().clear();
        queryEditText.clearFocus();
        actionListener.onFilterUpdated();
    }

    private void onQueryFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            actionListener.onSearchFocused(rootView);
        }
    }

    /**
     * Rebuilds selectedOptions from the options whose selected flag is set, then refreshes the
     * plain count label to match.
     */
    private void pruneUnselected(FilterOptionGroup optionGroup) {
        ArrayList<FilterOption> options = optionGroup.getOptions();
        ArrayList<FilterOption> selected = new ArrayList<>();
        for (FilterOption option : options) {
            if (option.selected) {
                selected.add(option);
            }
        }
        optionGroup.setSelectedOptions(selected);
        updateSelectedCount();
    }

    private void updateSelectedCount() {
        if (countView != null) {
            String value = String.format(getResources().getString(R.string.filter_group_selected), String.valueOf(filterModel.selectedOptions.size()));
            countView.setText(value);
        }
    }

    /**
     * Clears the model, then asks every child option fragment to refresh so its check state
     * matches. In autocomplete mode it also empties the search, which restores the full list
     * through the watcher, sets the label to zero and clears the adapter's selection.
     */
    public void resetSelection() {
        filterModel.clearSelection();
        updateSelectedCount();
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof FilterOptionFragment) {
                FilterOptionFragment fragment = (FilterOptionFragment) child;
                fragment.refresh();
            }
        }

        if (filterModel.isAutocomplete()) {
            /* clear search */
            queryEditText.getText().clear();
            setSelectedCount(0);
            adapter.clearSelection();
        }
    }

    public void setSelectedCount(int count) {
        String text = String.format(getResources().getString(R.string.filter_group_selected), String.valueOf(count));
        selectedCountView.setText(text);
    }

    public void setItemListener(GroupSelectionListener listener) {
        this.itemListener = listener;
    }

    public void setActionListener(FilterActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Acts only in autocomplete mode. The item's current selected flag decides whether it is added
     * to or removed from the selected items; then the label is updated, the host is told, and
     * focus leaves the search box.
     */
    @Override
    public void onOptionToggled(FilterItem item) {

        if (filterModel.isAutocomplete()) {
            if (!item.isSelected()) {
                filterModel.getSelectedItems().remove(item);
            } else {
                filterModel.getSelectedItems().add(item);
            }
            setSelectedCount(filterModel.getSelectedItems().size());
            actionListener.onFilterUpdated();
            queryEditText.clearFocus();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (FilterGroupListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(((Activity) context).toString() + " must implement FragmentFilterGroupListener");
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Makes this fragment the listener of each child option fragment, so their toggles reach
        // this fragment.
        super.onAttachFragment(childFragment);
        if (childFragment instanceof FilterOptionFragment) {
            ((FilterOptionFragment) childFragment).listener = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Builds filterModel from the group stored under ARG_OPTION, then applies the mode flag
        // and restores the selection stored under ARG_OPTIONS_RV; getArguments must not return
        // null here.
        filterModel = new FilterOptionGroup((FilterOptionGroup) arguments.getSerializable(ARG_OPTION));
        filterModel.setAutocomplete(arguments.getBoolean(ARG_AUTOCOMPLETE));
        filterModel.restoreSelection((Set<FilterItem>) arguments.getSerializable(ARG_OPTIONS_RV));
        if (filterModel.isAutocomplete()) {
            rootView = inflater.inflate(R.layout.view_filter_groups_recycler_view_with_search, container, false);
            setItemListener(this);
            cancelButton = rootView.findViewById(R.id.bt_filter_search_cancel);
            queryEditText = rootView.findViewById(com.yalantis.ucrop.R.id.edit_query);
            titleView = rootView.findViewById(R.id.tv_group_title_filters);
            selectedCountView = rootView.findViewById(R.id.tv_group_count_filters);
            dividerView = rootView.findViewById(R.id.divider_for_autocomplete_options_filters);
            optionsRecyclerView = rootView.findViewById(R.id.rv_filters_autocomplete);
            titleView.setText(filterModel.title);
            titleView.setTextColor(UserInfo.getInstance().getPrimaryColorHex());
            // In autocomplete mode the label counts the selected items, not selectedOptions.
            String count = String.format(getResources().getString(R.string.filter_group_selected), String.valueOf(filterModel.getSelectedItems().size()));
            selectedCountView.setText(count);
            queryEditText.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            selectedCountView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            optionsRecyclerView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);

            new UiUtils(getContext()).applyRegularFont(titleView);
            new UiUtils(getContext()).applyLightFont(selectedCountView);
            new UiUtils(getContext()).applyLightFont(cancelButton);

            cancelButton.setOnClickListener(view -> {
                onCancelClick(view);
            });
            queryEditText.setOnFocusChangeListener((view, hasFocus) -> {
                onQueryFocusChanged(view, hasFocus);
            });
            populateList(filterModel.getOptions(), filterModel.getSelectedItems());
        } else {
            rootView = inflater.inflate(R.layout.fragment_filter_group, container, false);
            TextView title = rootView.findViewById(R.id.tv_group_title);
            title.setText(filterModel.title);
            title.setTextColor(UserInfo.getInstance().getPrimaryColorHex());
            countView = rootView.findViewById(R.id.tv_group_count);
            new UiUtils(getContext()).applyRegularFont(title);
            new UiUtils(getContext()).applyLightFont(countView);
            updateSelectedCount();
            for (FilterOption option : filterModel.options) {
                // Each child is tagged with its option id, and ids already in the manager are
                // skipped, so a recreated view does not add a second fragment for the same option.
                if (getChildFragmentManager().findFragmentByTag(option.id) != null) {
                    continue;
                }
                FilterOptionFragment optionFragment = new FilterOptionFragment();
                Bundle args = new Bundle();
                args.putSerializable(FilterOptionFragment.ARG_OPTION, option);
                optionFragment.setArguments(args);
                getChildFragmentManager().beginTransaction().add(R.id.ll_filter_options_container, optionFragment, option.id).commit();
            }
        }
        // Runs in both modes after the views exist, so selectedOptions and the plain count match
        // the options' selected flags.
        pruneUnselected(filterModel);
        return rootView;
    }

    @Override
    public void onGroupSelectionChanged(FilterOption option, boolean isSelected) {
        if (isSelected) {
            filterModel.selectedOptions.add(option);
        } else {
            if (filterModel.selectedOptions.contains(option)) {
                filterModel.selectedOptions.remove(option);
            }
        }
        updateSelectedCount();
        if (listener != null) {
            listener.onGroupUpdated(filterModel);
        }
    }

}
