/*
 * Adds nothing of its own and is an open, instantiable subclass of EmptyPlaceholder2.
 */
package unnamed

open class EmptyDelegate : EmptyPlaceholder2()
