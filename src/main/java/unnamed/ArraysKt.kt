package unnamed

/**
 * Returns a [List] that wraps the original array.
 */
public fun <T> Array<out T>.asList(): List<T> {
    return ArraysUtilJVM.asList(this)
}

/**
 * Sorts elements in the array in-place according to the order specified by the given [comparator].
 */
public fun <T> Array<out T>.sortWith(comparator: Comparator<in T>) {
    // Arrays of zero or one element are already sorted, so the sort call is skipped.
    if (size > 1) java.util.Arrays.sort(this, comparator)
}
