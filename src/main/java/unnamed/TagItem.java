package unnamed;

/**
 * One chip of a TagView. A colour or text colour of 0 and a text size of 0 keep the TagView's
 * defaults.
 */
public class TagItem {

    public String text;
    public String id;
    /**
     * Tags default to fixed and clickable; the other fields keep Java's zero or null defaults.
     */
    public boolean isDeletable = false;
    public boolean clickable = true;
    public int color;
    public int textColor;
    public float textSize;

    public TagItem(String text) {
        this.text = text;
    }
}
