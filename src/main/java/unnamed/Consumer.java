/*
 * Callback that takes one value and may throw JSONException while handling it.
 */
package unnamed;

import org.json.JSONException;

public interface Consumer<T> {
   void accept(T value) throws JSONException;
}
