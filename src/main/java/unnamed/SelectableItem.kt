/*
 * Holds a name and a selection flag that can change.
 */
package unnamed

class SelectableItem(val name: String, var isSelected : Boolean)
