/*
 * Generic single-method interface whose get returns a T.
 */
package unnamed;

public interface Supplier<T> {
    T get();
}
