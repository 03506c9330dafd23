/*
 * Adds elements from an Iterable to a mutable collection, or keeps only those elements, and
 * returns whether the receiver changed.
 */
package unnamed

fun <T> MutableCollection<in T>.addAll (elements: Iterable<T>): Boolean {
    // A Collection goes to the bulk addAll. Any other Iterable is added item by item, and the
    // result is true if at least one add changed the receiver.
    if (elements is Collection<*>) return this.addAll(elements as Collection<T>) else {
        var result = false
        for (item in elements)
            if (this.add(item)) result = true
        return result
    }
}

fun <T> MutableCollection<in T>.retainAll2 (elements: Iterable<T>): Boolean {
    val set = convertToSetForSetOperationWith(elements, this)
    return asMutableCollection(this).retainAll(set)
}
