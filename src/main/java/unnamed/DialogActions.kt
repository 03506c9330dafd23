package unnamed

/**
 * Moves the availability workflow between its steps: the host closes it or shows the previous or
 * next step.
 */
interface DialogActions {
    fun onClose()

    fun onPrevious()

    fun onNext()
}
