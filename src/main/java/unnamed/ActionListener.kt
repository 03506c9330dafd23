/*
 * Callback with no arguments, fired when a single action happens.
 */
package unnamed

interface ActionListener {
    fun onAction()
}
