package unnamed

/**
 * Adapts a SingleArgFunction to gx, passing each value through unchanged, null included.
 */
class ConsumerWrapper(private val function: SingleArgFunction) : gx<Any?> {
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
