/*
 * Records one throwable as suppressed on another by calling Throwable's addSuppressed through
 * reflection, with cause as the receiver. The method is looked up once, when the holder object is
 * first used. If no matching method is found, addSuppressed does nothing.
 */
package unnamed

import java.lang.reflect.Method

@SuppressWarnings("NewApi")
class SuppressedExceptionHelper {

    fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    private object SuppressedMethodHolder {
        val addSuppressedMethod: Method?

        init {
            val allMethods = Throwable::class.java.methods
            addSuppressedMethod = allMethods.find {
                it.name == "addSuppressed" && it.parameterTypes.firstOrNull() == Throwable::class.java
            }
            // looked up but not used
            val getSuppressedMethod = allMethods.find { it.name == "getSuppressed" }
        }
    }
}
