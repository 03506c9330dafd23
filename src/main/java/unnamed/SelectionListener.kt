/*
 * Callback telling that a named field's value changed, possibly to null.
 */
package unnamed

interface SelectionListener {
    fun onSelectionChanged(fieldName: String, value: String?)
}
