/*
 * Array and list helpers: toAnyArray reuses a varargs array already typed Any?[] and otherwise
 * copies into a new Any?[]; singletonList wraps one value.
 */
package unnamed

import java.util.Arrays
import java.util.Collections

internal object ArrayUtils2 {
    @JvmStatic fun <T> toAnyArray(source: Array<T>, isVarargs: Boolean) =
        if (isVarargs && source.javaClass == Array<Any?>::class.java) source as Array<Any?>
        else Arrays.copyOf(source, source.size, Array<Any?>::class.java)

    @JvmStatic fun <T> singletonList(value: T): List<T> =
        Collections.singletonList(value) as List<T>
}
