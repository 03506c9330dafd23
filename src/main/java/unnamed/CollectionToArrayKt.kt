/*
 * Copies a collection's elements into an array by walking its iterator, using the reported size
 * only as a starting capacity. If the iterator yields more elements, the array grows by about half
 * each time it fills. If it yields fewer, the result is trimmed. collectionToArray always builds a
 * new array or returns the shared empty one. collectionToArrayWith fills the caller's array when
 * it is large enough and otherwise allocates one with the same component type.
 */
package unnamed

private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun collectionToArray(collection: Collection<*>): Array<Any?> {
	val size = collection.size
	if (size != 0) {
		val iterator = collection.iterator()
		if (iterator.hasNext()) {
			var result = arrayOfNulls<Any>(size)
			var index = 0
			while (true) {
				result[index++] = iterator.next()
				if (index >= result.size) {
					if (!iterator.hasNext()) {
						return result
					}
					// grow array by about half
					var newCapacity = (index * 3 + 1).ushr(1)
					// The growth formula only fails once index * 3 + 1 wraps past 32 bits. For
					// example, index 1,500,000,000 gives 102,516,352, which is not larger than
					// index, so capacity is capped at Int.MAX_VALUE - 2. An array already at that
					// cap cannot grow at all.
					if (newCapacity <= index) {
						if (index >= Int.MAX_VALUE - 2) {
							throw OutOfMemoryError()
						}
						newCapacity = Int.MAX_VALUE - 2
					}
					result = result.copyOf(newCapacity)
				} else if (!iterator.hasNext()) {
					// The iterator ran out before the reported size, so the array is trimmed: a
					// size of 5 with only 3 elements gives a 3-element copy.
					return result.copyOf(index)
				}
			}
		}
	}
	// A zero size and an iterator with no elements both end here, so every empty result is this
	// one shared zero-length array.
	return EMPTY_ARRAY
}

fun collectionToArrayWith(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
	if (array == null) {
		throw NullPointerException()
	}
	val size = collection.size
	if (size == 0) {
		if (array.isNotEmpty()) {
			array[0] = null
		}
		return array
	}
	val iterator = collection.iterator()
	if (!iterator.hasNext()) {
		if (array.isNotEmpty()) {
			array[0] = null
		}
		return array
	}

	// Reflection keeps the runtime element type of the given array, so a String array given in
	// yields a String array out.
	var result: Array<Any?> =
		if (size <= array.size) array
		else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
	var index = 0
	while (true) {
		result[index++] = iterator.next()
		if (index >= result.size) {
			if (!iterator.hasNext()) {
				return result
			}
			// grow array by about half
			var newCapacity = (index * 3 + 1).ushr(1)
			if (newCapacity <= index) {
				if (index >= Int.MAX_VALUE - 2) {
					throw OutOfMemoryError()
				}
				newCapacity = Int.MAX_VALUE - 2
			}
			result = result.copyOf(newCapacity)
		} else if (!iterator.hasNext()) {
			if (result === array) {
				// the given array had room left: mark the end with null
				array[index] = null
				return array
			}
			return result.copyOf(index)
		}
	}
}
