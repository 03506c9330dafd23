/*
 * Exposes array iteration through a static helper that Java callers can reach.
 */
package unnamed

object ArrayIterators {
    
    @JvmStatic
    fun <T> iteratorOf(array: Array<T>): Iterator<T> {
        return ArrayIterator(array)
    }
}
