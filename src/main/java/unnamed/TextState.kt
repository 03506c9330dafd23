/*
 * Holds an editable text value; setFlag takes a flag but changes no state.
 */
package unnamed

class TextState {
    var text = ""

    fun setFlag(flag: Boolean) {
        // No-op
    }
}
