package unnamed;

import java.io.Serializable;

/**
 * One choice of a filter group: a content field option (id = its idContentFieldOption) or a
 * special filter such as "_showAll" (id = the parameter the server knows it by). The selection
 * lives in {@link #selected}; the group fragments and the list share the same instances.
 */
public class FilterOption implements Serializable {

    public String id;
    public String value;
    /**
     * Shared state: groups, list items and option fragments all read and write this one flag.
     */
    public boolean selected;
    /**
     * The selection getters keep special and content field options apart, and prefiltering never
     * selects a special one.
     */
    public boolean special;

    public FilterOption(String value, String id) {
        this(value, id, false, false);
    }

    public FilterOption(String value, String id, boolean selected, boolean special) {
        this.value = value;
        this.id = id;
        this.selected = selected;
        this.special = special;
    }
}
