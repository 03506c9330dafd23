package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A titled group of filter options (a filterable content field, or the special filters). key is
 * the content field id; groupId tells apart groups a screen builds itself. selectedOptions and,
 * for a searchable (autocomplete) group, selectedItems hold the choice.
 */
public class FilterOptionGroup implements Serializable {

    /**
     * Zero for groups built from a title.
     */
    public int groupId;
    public String title;
    public String key;
    public ArrayList<FilterOption> options = new ArrayList<>();
    public ArrayList<FilterOption> selectedOptions = new ArrayList<>();
    private HashSet<FilterItem> selectedItems = new HashSet<>();
    private boolean autocomplete;

    /** A group a screen makes itself, keyed by its title. */
    public FilterOptionGroup(String title) {
        this.title = title;
        // The key starts as the title; a content field group overwrites it with the field id.
        this.key = title;
    }

    public FilterOptionGroup(int groupId) {
        this.groupId = groupId;
    }

    /**
     * A copy with its own lists; the options themselves are shared, so a selection made on the
     * copy shows in the original's options too.
     */
    public FilterOptionGroup(FilterOptionGroup other) {
        this.groupId = other.groupId;
        this.title = other.title;
        this.key = other.key;
        this.options = new ArrayList<>(other.options);
        this.selectedOptions = new ArrayList<>(other.selectedOptions);
        this.selectedItems = new HashSet<>(other.selectedItems);
        this.autocomplete = other.autocomplete;
    }

    public ArrayList<FilterOption> getOptions() {
        return options;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setSelectedOptions(ArrayList<FilterOption> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public Set<FilterItem> getSelectedItems() {
        // The live set; callers add to it directly.
        return selectedItems;
    }

    /** Takes the searchable list's selection saved earlier; null keeps the current one. */
    public void restoreSelection(Set<FilterItem> items) {
        if (items != null) {
            // Copied, so later changes to the given set do not reach the group.
            selectedItems = new HashSet<>(items);
        }
    }

    public void clearSelection() {
        // Every option, special ones included.
        for (FilterOption option : options) {
            option.selected = false;
        }
        for (FilterItem item : selectedItems) {
            // Items are deselected before the set is emptied, which also reaches options of items
            // no longer in the options list.
            item.setSelected(false);
        }
        selectedOptions.clear();
        selectedItems.clear();
    }

    public boolean isAutocomplete() {
        return autocomplete;
    }

    public void setAutocomplete(boolean autocomplete) {
        this.autocomplete = autocomplete;
    }
}
