/*
 * Declares a generic type for seven parameters and a result, with no members.
 */
package unnamed

interface SevenArgFunction<P1, P2, P3, P4, P5, P6, P7, R>
