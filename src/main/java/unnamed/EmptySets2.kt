package unnamed

internal open class EmptySets2 : SetsBase() {

	companion object {

		/** Returns the shared empty set. */
		@JvmStatic
		fun <T> emptySet(): Set<T> = EmptySet
	}
}
