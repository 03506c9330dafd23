/*
 * Exposes the base class's addSuppressed as a JVM static method, passing both throwables straight
 * through.
 */
package unnamed

import java.lang.reflect.InvocationTargetException

class ThrowableSuppressor : ThrowableSuppressorBase() {

    companion object {
        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun addSuppressed(primary: Throwable, suppressed: Throwable) {
            ThrowableSuppressorBase.addSuppressed(primary, suppressed)
        }
    }
}
