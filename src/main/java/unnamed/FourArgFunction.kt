/*
 * Declares a member-less generic type with four contravariant inputs and one covariant result.
 */
package unnamed

internal interface FourArgFunction<in P1, in P2, in P3, in P4, out R>
