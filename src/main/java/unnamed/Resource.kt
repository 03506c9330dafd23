package unnamed

/**
 * A generic class that holds a value with an optional message; the subclass tells its state.
 */
sealed class Resource<out T>(val value: T? = null, val message: String? = null) {
    /**
     * Loading and Success may omit the value; Error always carries a message.
     */
    class Loading<out T>(value: T? = null) : Resource<T>(value)
    class Success<out T>(value: T? = null) : Resource<T>(value)
    class Error<out T>(message: String, value: T? = null) : Resource<T>(value, message)
}
