/*
 * Declares an interface of three buffer operations with no behaviour of its own.
 */
package unnamed;

interface ArrayBuffer<T> {

    boolean accept(T value);

    void fillArray(T[] target, int offset);

    T take();
}
