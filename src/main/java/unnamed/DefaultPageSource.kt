/*
 * Declares an open, file-private BasePageSource subclass with no members of its own.
 */
package unnamed

private open class DefaultPageSource : BasePageSource()
