/*
 * An open, empty subclass of BaseHolder that other classes can extend.
 */
package unnamed

internal open class SocialMediaHolderBase : BaseHolder()
