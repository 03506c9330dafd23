/*
 * Declares an open page source that inherits DefaultPageSourceSecondary and adds nothing.
 */
package unnamed

open class SecondaryPageSource : DefaultPageSourceSecondary()
