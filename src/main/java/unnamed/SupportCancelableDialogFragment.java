/*
 * Does the same job on the AndroidX DialogFragment. newInstance stores a required dialog after
 * clearing its cancel and dismiss listeners, onCreateDialog hands that dialog back, and onCancel
 * passes cancels to the optional listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class SupportCancelableDialogFragment  extends DialogFragment {
    private Dialog mDialog = null;
    private DialogInterface.OnCancelListener mCancelListener = null;

    public static SupportCancelableDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener listener) {
        SupportCancelableDialogFragment fragment = new SupportCancelableDialogFragment();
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no stored dialog, as when the fragment is built without newInstance, dialog mode is
        // turned off before null is returned.
        if (mDialog == null) {
            this.setShowsDialog(false);
        }

        return this.mDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mCancelListener != null) {
            mCancelListener.onCancel(dialog);
        }

    }
}
