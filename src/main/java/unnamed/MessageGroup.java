/*
 * Names a group and holds a mutable list of ProgressStatus items that starts empty and grows
 * through addItem.
 */
package unnamed;

import java.util.ArrayList;

public class MessageGroup {

    public String name;
    public ArrayList<ProgressStatus> items;

    public MessageGroup(String name) {
        this.name = name;
        this.items = new ArrayList<>();
    }

    public void addItem(ProgressStatus item) {
        items.add(item);
    }
}
