/*
 * Implements addSuppressed by attaching exception to cause through Throwable.addSuppressed.
 */
package unnamed

open class ThrowableSuppressor2 : SuppressedExceptionHelper() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }

}
