/*
 * Declares an open class with no members, so other classes may extend it.
 */
package unnamed

open class EmptyPlaceholder2
