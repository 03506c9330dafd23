package unnamed

/**
 * Sends any error to the wrapped emitter so the caller's stream fails.
 */
class ErrorEmitter(private val emitter: r42<rh2>) :
    gx<Throwable> {
    override fun accept(e: Throwable) {
        emitter.a(e)
    }

}
