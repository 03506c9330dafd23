/*
 * Adapts a single-argument function to an RxJava Consumer, discarding its result.
 */
package unnamed

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: SingleArgFunction<Any?, *>) : Consumer<Any?> {

    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
