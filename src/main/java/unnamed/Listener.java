/*
 * Single-method callback that is handed a NetworkEvent through onEvent.
 */
package unnamed;

public interface Listener {
    void onEvent(NetworkEvent networkEvent);
}
