package unnamed

import java.io.Serializable

/**
 * An implementation of [Lazy] that in fact is already initialized with [value].
 */
internal class InitializedLazy<out T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true
    override fun toString(): String = value.toString()
}
