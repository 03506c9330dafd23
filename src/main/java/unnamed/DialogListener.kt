/*
 * Callback pair told when a Dialog is shown and when it is dismissed.
 */
package unnamed

import android.app.Dialog

interface DialogListener {

    fun onDialogShown(dialog: Dialog)

    fun onDialogDismissed(dialog: Dialog)

}
