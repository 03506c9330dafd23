package unnamed;

/**
 * Told when an option of a filter group is selected or deselected.
 */
public interface GroupSelectionListener {
    /**
     * isSelected is the option's state after the change.
     */
    void onGroupSelectionChanged(FilterOption option, boolean isSelected);
}
