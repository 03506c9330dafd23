/*
 * Swallows whatever value it receives; the shared instance discards errors unhandled.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ErrorIgnorer<T> : Consumer<T> {
    companion object {
        val IGNORE_ERRORS = ErrorIgnorer<Throwable>()
    }

    override fun accept(value: T?) {
    }
}
