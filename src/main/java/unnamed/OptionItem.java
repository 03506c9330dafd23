package unnamed;

/**
 * One option of a choice form field on the option screen: its name, whether it is chosen, and
 * whether it is the row that adds the searched text as a new option.
 */
public class OptionItem {

    /**
     * name never changes. selected and addNew start false until their setters are called.
     */
    private final String name;
    private boolean selected;
    private boolean addNew;

    public OptionItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAddNew() {
        return addNew;
    }

    public void setAddNew(boolean addNew) {
        this.addNew = addNew;
    }
}
