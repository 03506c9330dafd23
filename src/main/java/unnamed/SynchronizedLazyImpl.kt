/*
 * Computes a lazy value at most once, using double-checked locking. The volatile cachedValue lets
 * reads after initialization skip the lock.
 */
package unnamed

import java.io.Serializable

private class SynchronizedLazyImpl<out T>(initializer: () -> T, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var cachedValue: Any? = UNINITIALIZED_VALUE
    /**
     * Without an explicit lock, the instance itself is the monitor.
     */
    private val lock = lock ?: this

    /**
     * Serialization stores an InitializedLazy holding the value instead of this object, so
     * serializing forces initialization.
     */
    private fun writeReplace(): Any = InitializedLazy(value)

    override val value: T
        get() {
            val c = cachedValue
            if (c !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return c as T
            }
            return synchronized(lock) {
                // Re-checked under the lock because another thread may have initialized it while
                // this one waited.
                val c1 = cachedValue
                if (c1 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST")
                    c1 as T
                } else {
                    // If the initializer throws, nothing is cached and the initializer is kept, so
                    // the next access tries again.
                    val typedValue = initializer!!()
                    cachedValue = typedValue
                    // The initializer is dropped once the value is stored, so anything it captured
                    // can be released.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = cachedValue !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
}
