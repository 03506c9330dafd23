package unnamed

import io.reactivex.functions.Consumer

/**
 * Adapts a SingleArgFunction to Consumer, passing each value through unchanged, null included.
 */
class ConsumerWrapper(private val function: SingleArgFunction<Any?, *>) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
