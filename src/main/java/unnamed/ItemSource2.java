/*
 * Declares callback registration and text-keyed retrieval of string item lists.
 */
package unnamed;

import java.util.List;

public interface ItemSource2 {

  void register(ItemCallback callback);

  List<String> fetchItems(String text);
}
