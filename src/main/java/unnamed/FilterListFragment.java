/*
 * Keeps the filter groups of a screen and the selection across them. load() fills the groups once,
 * and every reader (onCreateView, the selection getters, clearSelection) calls it first, so
 * selections can be read or cleared before the view exists. The selection is held in the
 * FilterOption objects of the groups, and the getters split it into content field ids, special
 * options and list items. Child group fragments report search focus and updates back here, which
 * scrolls the panel and hides the keyboard.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.ContentField;
import com.capgemini.edge.capgeminiengagement.api.ContentFieldOption;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Filter panel: one FilterGroupFragment per group, with Clear and Apply buttons. The groups are
 * given, or built from the filterable content fields of a section setting (buildFilterGroups);
 * with prefiltering, the user's own content field values start selected. The hosting activity
 * implements {@link Listener}: it hears each group change (onGroupUpdated) and the two buttons.
 */
public class FilterListFragment extends Fragment implements FilterGroupFragment.FilterActionListener {

    /**
     * When this argument is present, its groups are used and none are built from the setting.
     */
    public static final String ARG_FILTER_GROUPS = "FILTER_GROUPS";
    private static final String ARG_SETTING_ID = "SETTING_ID";
    private static final String ARG_AUTOCOMPLETE = "AUTOCOMPLETE";
    private static final String ARG_PRESELECT = "PRESELECT";
    /**
     * Each child's tag is this prefix plus its group index. Finding tag 0 shows the children were
     * already added, as after recreation.
     */
    private static final String TAG_GROUP = "FILTER_GROUP_";

    public interface Listener extends FilterGroupFragment.FilterGroupListener {
        void onFilterApplied();

        void onFilterCleared();
    }

    /**
     * Null until load() runs. It is not reassigned afterwards, so later load() calls return at
     * once.
     */
    private ArrayList<FilterOptionGroup> groups;
    private ScrollView scrollView;
    private TextView countView;

    /** Groups of the section's filterable content fields; searchable groups when autocomplete. */
    public static FilterListFragment newInstance(String settingId, boolean autocomplete, boolean preselect) {
        // Passing no groups makes load() build them from the setting.
        return newInstance(settingId, null, autocomplete, preselect);
    }

    public static FilterListFragment newInstance(String settingId, List<FilterOptionGroup> groups, boolean autocomplete, boolean preselect) {
        FilterListFragment fragment = new FilterListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SETTING_ID, settingId);
        if (groups != null) {
            // Copied into an ArrayList, because the Bundle needs a Serializable list.
            args.putSerializable(ARG_FILTER_GROUPS, new ArrayList<>(groups));
        }
        args.putBoolean(ARG_AUTOCOMPLETE, autocomplete);
        args.putBoolean(ARG_PRESELECT, preselect);
        fragment.setArguments(args);
        return fragment;
    }

    public static FilterListFragment newInstance(ArrayList<FilterOptionGroup> groups, boolean autocomplete) {
        // With no setting id, load() never builds groups, and nothing is preselected.
        return newInstance(null, groups, autocomplete, false);
    }

    /**
     * One group per filterable content field of the section setting, in field order, with the
     * field's options in their order.
     */
    public static ArrayList<FilterOptionGroup> buildFilterGroups(String idSettingCompany) {
        ArrayList<FilterOptionGroup> result = new ArrayList<>();
        List<ContentField> fields = UserInfo.getInstance().getContentFields();
        if (fields == null) {
            return result;
        }
        for (ContentField field : fields) {
            // Skips fields of other settings and fields whose filterable flag is false or null.
            // getIdSettingCompany() is dereferenced here, so every field needs one.
            if (!field.getIdSettingCompany().equals(idSettingCompany) || !Boolean.TRUE.equals(field.getFilterable())) {
                continue;
            }
            FilterOptionGroup group = new FilterOptionGroup(field.getName());
            group.key = field.getIdContentField();
            // A null autocomplete flag counts as false.
            group.setAutocomplete(Boolean.TRUE.equals(field.getAutocomplete()));
            // Options arrive already sorted from UserInfo, and the group keeps that order.
            for (ContentFieldOption option : UserInfo.getInstance().getSortedContentFieldOptions(field.getIdContentField())) {
                group.options.add(new FilterOption(option.getValue(), option.getIdContentFieldOption()));
            }
            result.add(group);
        }
        return result;
    }

    /** Takes the groups from the arguments (or builds them) and applies prefiltering, once. */
    public void load() {
        if (groups != null) {
            return;
        }
        // Without arguments, an empty Bundle yields no groups and no preselection.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        groups = (ArrayList<FilterOptionGroup>) args.getSerializable(ARG_FILTER_GROUPS);
        if (groups == null) {
            String settingId = args.getString(ARG_SETTING_ID);
            groups = settingId != null ? buildFilterGroups(settingId) : new ArrayList<>();
        }
        // Preselection runs only with the first load. Later calls stop at the null check above.
        if (args.getBoolean(ARG_PRESELECT)) {
            preselectUserValues();
        }
    }

    private void preselectUserValues() {
        List<String> preselected = UserInfo.getInstance().getPreSelectedOptions();
        for (FilterOptionGroup group : groups) {
            for (FilterOption option : group.options) {
                // Special options are never preselected. The !option.selected check keeps an
                // option that arrived already selected from being added to selectedOptions a
                // second time.
                if (!option.special && preselected.contains(option.id) && !option.selected) {
                    option.selected = true;
                    group.selectedOptions.add(option);
                    // Searchable groups also list the option among their selected items, shown
                    // with the check icon.
                    if (group.isAutocomplete()) {
                        group.getSelectedItems().add(new FilterItem(R.drawable.ic_ico_check, option));
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        load();
        View view = inflater.inflate(R.layout.fragment_filter_list, container, false);
        scrollView = view.findViewById(R.id.sv_filter_groups);
        countView = view.findViewById(R.id.tv_filter_results);
        Button applyButton = view.findViewById(R.id.bt_filter_apply);
        Button clearButton = view.findViewById(R.id.bt_filter_clear);
        UiUtils ui = new UiUtils(getContext());
        ui.applyMediumFont(applyButton);
        ui.applyMediumFont(clearButton);
        ui.applyRegularFont(countView);
        applyButton.setOnClickListener(v -> {
            Listener listener = getListener();
            if (listener != null) {
                listener.onFilterApplied();
            }
        });
        clearButton.setOnClickListener(v -> {
            clearSelection();
            Listener listener = getListener();
            if (listener != null) {
                listener.onFilterCleared();
            }
        });

        boolean autocomplete = requireArguments().getBoolean(ARG_AUTOCOMPLETE);
        // Children survive recreation in the child fragment manager, so they are added only when
        // tag 0 is missing. With no groups, nothing is added.
        if (getChildFragmentManager().findFragmentByTag(TAG_GROUP + 0) == null) {
            for (int i = 0; i < groups.size(); i++) {
                FilterOptionGroup group = groups.get(i);
                Bundle args = new Bundle();
                args.putSerializable(FilterGroupFragment.ARG_OPTION, group);
                // A group is searchable only when both the panel and the group allow autocomplete.
                args.putBoolean(FilterGroupFragment.ARG_AUTOCOMPLETE, autocomplete && group.isAutocomplete());
                // A HashSet copy of the group's selected items, so the child starts with the
                // preselection.
                args.putSerializable(FilterGroupFragment.ARG_OPTIONS_RV, new HashSet<>(group.getSelectedItems()));
                FilterGroupFragment groupFragment = new FilterGroupFragment();
                groupFragment.setArguments(args);
                // Each child is committed separately, in group order, into ll_filter_groups.
                getChildFragmentManager().beginTransaction().add(R.id.ll_filter_groups, groupFragment, TAG_GROUP + i).commit();
            }
        }
        return view;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Every group child, new or restored, gets this fragment as its action listener when it
        // attaches.
        if (childFragment instanceof FilterGroupFragment) {
            ((FilterGroupFragment) childFragment).setActionListener(this);
        }
    }

    private Listener getListener() {
        // Null when the fragment is detached or the activity does not implement Listener. The
        // buttons then notify no one, though Clear still clears.
        return getActivity() instanceof Listener ? (Listener) getActivity() : null;
    }

    /** Ids of the selected content field options of every group. */
    public ArrayList<String> getSelectedFields() {
        ArrayList<String> fields = new ArrayList<>();
        // Only non-special options count here, each contributing its content field option id.
        for (FilterOption option : selected(false)) {
            fields.add(option.id);
        }
        return fields;
    }

    /** The selected special filters ("_showAll", ...). */
    public List<FilterOption> getSelectedOptions() {
        return selected(true);
    }

    /** The selected content field options of every group, as list items. */
    public Set<FilterItem> getSelectedItems() {
        Set<FilterItem> items = new LinkedHashSet<>();
        for (FilterOption option : selected(false)) {
            items.add(new FilterItem(R.drawable.ic_ico_check, option));
        }
        return items;
    }

    /**
     * Walks every group in order. contains skips an option that has already been collected.
     */
    private List<FilterOption> selected(boolean special) {
        load();
        List<FilterOption> result = new ArrayList<>();
        for (FilterOptionGroup group : groups) {
            for (FilterOption option : group.options) {
                if (option.selected && option.special == special && !result.contains(option)) {
                    result.add(option);
                }
            }
        }
        return result;
    }

    /** Deselects every option, in the groups and on screen. */
    public void clearSelection() {
        // Loading first lets clearing work before onCreateView has run.
        load();
        for (FilterOptionGroup group : groups) {
            group.clearSelection();
        }
        // Only added fragments touch their children, and only children with a view are reset.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof FilterGroupFragment && child.getView() != null) {
                    ((FilterGroupFragment) child).resetSelection();
                }
            }
        }
    }

    /** Shows how many items the current selection matches. */
    public void updateCount(int count) {
        if (countView != null) {
            // The count picks the plural form and also fills the text, so 1 gives the singular
            // form.
            countView.setText(getResources().getQuantityString(R.plurals.filter_results, count, count));
            countView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchFocused(View v) {
        // getTop is relative to v's parent. scrollView is set only by onCreateView.
        scrollView.smoothScrollTo(0, v.getTop());
    }

    @Override
    public void onFilterUpdated() {
        if (getActivity() != null) {
            // The keyboard is hidden after each group change, when an activity is attached.
            UiUtils.hideKeyboard(getActivity());
        }
    }
}
