package unnamed

internal open class LazyKt2 {

	companion object {

		/** Wraps [initializer] in a [SynchronizedLazyImpl]. */
		@JvmStatic
		fun <T> createLazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
	}
}
