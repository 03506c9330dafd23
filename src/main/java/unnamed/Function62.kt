package unnamed

/**
 * Declares a generic interface with no members over seven type parameters.
 */
interface Function62<P1, P2, P3, P4, P5, P6, R>
