/*
 * Holds one lazily created, process-wide set of observers and hands out a read-only view of it,
 * locking on the set itself.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Thread-safe registry for {@link RegisteredObserver} objects.
 */
public class ObserverRegistry {

    private final Set<RegisteredObserver> observers = new HashSet<>();

    private static volatile ObserverRegistry instance;

    ObserverRegistry() {
    }

    public static ObserverRegistry getInstance() {
        ObserverRegistry current = instance;

        // The volatile field lets the common path skip the lock, and the second read inside the
        // lock keeps two threads from each creating an instance.
        if (current == null) {
            synchronized (ObserverRegistry.class) {
                current = instance;
                if (current == null) {
                    current = new ObserverRegistry();
                    instance = current;
                }
            }
        }

        return current;
    }

    Set<RegisteredObserver> getObservers() {
        synchronized (observers) {
            return Collections.unmodifiableSet(observers);
        }
    }
}
