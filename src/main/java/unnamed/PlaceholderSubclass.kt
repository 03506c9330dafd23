/*
 * An open subclass of SocialMediaHolderBase that declares no members.
 */
package unnamed

open class PlaceholderSubclass
	: SocialMediaHolderBase() {


}
