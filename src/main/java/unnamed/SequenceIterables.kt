/*
 * Exposes a Sequence as an Iterable; each loop asks for a new iterator.
 */
package unnamed

fun <T> Sequence<T>.asIterable(): Iterable<T> {
    return Iterable { this.iterator() }
}
