/*
 * Concrete subclass of UtilityBase that adds no members of its own.
 */
package unnamed

class DefaultViewModel : UtilityBase()
