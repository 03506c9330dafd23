/*
 * Wraps an already built Dialog in a framework DialogFragment so a FragmentManager can show it,
 * and passes cancel events to an optional listener. newInstance stores the dialog after clearing
 * its cancel and dismiss listeners, and onCreateDialog later returns that same dialog.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class CancelableDialogFragment extends DialogFragment {
    private Dialog mDialog = null;
    private DialogInterface.OnCancelListener mCancelListener = null;

    public static CancelableDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener listener) {
        CancelableDialogFragment fragment = new CancelableDialogFragment();
        Dialog mDialog = Checks.checkNotNull(dialog, "Cannot display null dialog");
        // With these cleared, a cancel reaches the listener only through this fragment's onCancel.
        mDialog.setOnCancelListener(null);
        mDialog.setOnDismissListener(null);
        fragment.mDialog = mDialog;
        if (listener != null) {
            fragment.mCancelListener = listener;
        }

        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mCancelListener != null) {
            mCancelListener.onCancel(dialog);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment built without newInstance has no dialog, so dialog mode is turned off before
        // null is returned.
        if (mDialog == null) {
            this.setShowsDialog(false);
        }

        return this.mDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
