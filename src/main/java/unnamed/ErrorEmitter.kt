/*
 * Forwards every throwable it receives to the wrapped SingleEmitter as that Single's error.
 */
package unnamed

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class ErrorEmitter(private val emitter: SingleEmitter<Unit>) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        emitter.onError(e)
    }

}
