/*
 * Lets a type hand out an iterator over its items.
 */
package unnamed

interface ItemIterable<T> {
    fun iterator(): Iterator<T>
}
