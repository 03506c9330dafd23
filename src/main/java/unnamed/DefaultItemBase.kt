/*
 * Open subclass of ItemBase that adds no members of its own.
 */
package unnamed

open class DefaultItemBase : ItemBase()
