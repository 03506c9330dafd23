/*
 * Iterates over an array from its first element, as a Kotlin Iterator.
 */
package unnamed

import java.util.NoSuchElementException

internal class ReadOnlyArrayIterator<T>(private val array:Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext() = index < array.count()

    override fun next():T {
        try {
            return array[index++]
        } catch (ex: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so index stays at the array size and hasNext keeps returning
            // false.
            --index
            throw NoSuchElementException(ex.message)
        }
    }
}
