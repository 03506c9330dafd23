/*
 * Serializable type that reports a size as an int through getSize.
 */
package unnamed;

import java.io.Serializable;

public interface Measurable extends Serializable {
   int getSize();
}
