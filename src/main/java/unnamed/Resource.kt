package unnamed

/**
 * A generic class that holds a value with an optional message; the subclass tells its state.
 */
sealed class Resource<out T>(val value: T? = null, val message: String? = null) {
    /**
     * Data requires a value, Success2 may omit it, and Error always carries a message.
     */
    class Data<out T>(value: T) : Resource<T>(value)
    class Success2<out T>(value: T? = null) : Resource<T>(value)
    class Error<out T>(message: String, value: T? = null) : Resource<T>(value, message)
}
