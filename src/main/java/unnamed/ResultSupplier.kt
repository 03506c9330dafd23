/*
 * Marker interface carrying a covariant result type R, declaring no methods.
 */
package unnamed

interface ResultSupplier<out R>
