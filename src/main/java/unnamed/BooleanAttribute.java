/*
 * A jsoup attribute built with an empty value, whose j() override always returns true.
 */
package unnamed;

public class BooleanAttribute extends org.jsoup.nodes.Attribute {
    public BooleanAttribute(String key) {
        super(key, "");
    }

    @Override
    protected boolean j() {
        return true;
    }
}
