/*
 * Called with the current values and the index that is selected.
 */
package unnamed

interface ValueListener {
    fun onValuesChanged(values: List<String>, indexSelected: Int)
}
