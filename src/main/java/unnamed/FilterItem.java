package unnamed;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

/**
 * A row of a searchable filter list: the option with the icon shown when it is selected. Two items
 * of the same option are equal, so a set holds each option once.
 */
public class FilterItem implements Serializable {

    private final int icon;
    private final FilterOption option;

    public FilterItem(@DrawableRes int icon, FilterOption option) {
        this.icon = icon;
        this.option = option;
    }

    public int getIcon() {
        return icon;
    }

    public FilterOption getOption() {
        return option;
    }

    public String getName() {
        // A null option value shows and sorts as empty text.
        return option.value != null ? option.value : "";
    }

    public boolean isSelected() {
        return option.selected;
    }

    /**
     * Writes through to the option, so every item and fragment holding that option sees the
     * change.
     */
    public void setSelected(boolean selected) {
        option.selected = selected;
    }

    public static int compareByName(FilterItem a, FilterItem b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }

    @Override
    public boolean equals(Object o) {
        // Only the option id counts, not the icon or selection; String.valueOf turns a null id
        // into "null", so two items with null ids are equal.
        return o instanceof FilterItem && String.valueOf(option.id).equals(String.valueOf(((FilterItem) o).option.id));
    }

    @Override
    public int hashCode() {
        // Same id string as equals, so equal items hash alike.
        return String.valueOf(option.id).hashCode();
    }
}
