/*
 * Open internal subclass of PreferenceStoreParent that adds no members.
 */
package unnamed

internal open class PreferenceStoreBase : PreferenceStoreParent()
