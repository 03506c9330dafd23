/*
 * Builds a Comparator that orders objects by a list of selector functions, trying later selectors
 * only on ties, with null values sorting first.
 */
package unnamed

import java.util.Comparator

fun comparatorOf(
    vararg selectors: SingleArgFunction<Any, Comparable<*>?>
): Comparator<Any> {
    // An empty selector list throws IllegalArgumentException here.
    require(selectors.isNotEmpty())
    return Comparator { a, b ->
        compareSelectorsInOrder(a, b, selectors)
    }
}

// The first selector whose values differ decides the order
private fun compareSelectorsInOrder(
    a: Any, b: Any, selectors: Array<out SingleArgFunction<Any, Comparable<*>?>>
): Int {
    for (selector in selectors) {
        val compareResult = compareNullable(selector.invoke(a), selector.invoke(b))
        if (compareResult != 0) return compareResult
    }
    return 0
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = when {
    // The same reference, including both null, counts as equal; for example, compareNullable(null,
    // 5) gives -1.
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> (a as Comparable<Any>).compareTo(b)
}
