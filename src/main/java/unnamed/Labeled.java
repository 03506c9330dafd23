/*
 * Contract for objects that supply a text label.
 */
package unnamed;

public interface Labeled {
    String getLabel();
}
