package unnamed;

import java.util.ArrayList;

/**
 * A named group of items. Items are kept in the order they are added.
 */
public class MessageGroup {

    public String name;
    public ArrayList<GroupItem> items;

    public MessageGroup(String name) {
        this.name = name;
        this.items = new ArrayList<>();
    }

    public void addItem(GroupItem item) {
        items.add(item);
    }
}
