package unnamed

/**
 * Adds nothing to EmptyDelegate; it exists to be subclassed.
 */
open class FallbackHelper : EmptyDelegate()
