/*
 * Shared base for the app's screens. On create it locks the screen orientation by device type and,
 * unless loadUserInfoOnCreate is false, starts a user-info load whose result is ignored and whose
 * subscription onDestroy disposes. It holds at most one loading dialog in loadingDialog: the show
 * methods build one only while the field is null, and dismissLoading and onPause clear it so a
 * later call builds a fresh one. handleErrorWithOptions either shows a reusable connection or
 * application error dialog or, for a 401 answer, clears preferences and sends the user to the
 * welcome screen. Session values are forwarded to the application's session manager.
 */
package com.capgemini.edge.capgeminiengagement.activities.base;

import io.reactivex.disposables.Disposable;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityWelcome;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.UserInfoResult;
import com.capgemini.edge.capgeminiengagement.apiportfolio.PortfolioError;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import unnamed.AnalyticsConstants;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.AppPreferences;
import unnamed.Logger;
import unnamed.RootUtils;
import unnamed.UiUtils;

public class ActivityBase extends AppCompatActivity {

    /**
     * Read in onCreate, so a subclass must set it to false before onCreate runs to skip the
     * user-info load.
     */
    protected boolean loadUserInfoOnCreate = true;

    /**
     * One field is shared by every loading variant; null means no dialog is held, and only then
     * will a show method build a new one.
     */
    public MaterialDialog loadingDialog;
    /**
     * Built on first use and kept for reuse, so repeated errors show the same dialog instance
     * rather than new ones.
     */
    public MaterialDialog connectionErrorDialog;
    public MaterialDialog applicationErrorDialog;

    //region **************************************** AUX METHODS ****************************************

    private Disposable userInfoDisposable;

    private void loadUserInfo() {
        // The subscription is kept so onDestroy can dispose it; the result and any error both go
        // to onUserInfoLoaded, which drops them, so a failed load shows nothing here.
        userInfoDisposable = UserInfo.getInstance().loadUserInfoData()
                .subscribe((userInfoResult, throwable) -> onUserInfoLoaded(userInfoResult, throwable));
    }

    private static void onUserInfoLoaded(UserInfoResult userInfoResult, Throwable throwable) {
        // ignore silently
    }

    /**
     * Empty by default; subclasses may override it.
     */
    protected void onStateChanged(boolean enabled) {

    }

    /**
     * The application object must be a CGApplication, otherwise the cast throws
     * ClassCastException.
     */
    private AnalyticsConstants getSessionStore() { return ((CGApplication) getApplication()).getSessionManager(); }

    //endregion




    // region **************************************** DIALOG METHODS ****************************************

    public void dismissLoading() {
        // Clearing the field after dismissing lets the next showLoading call build a new dialog;
        // when no dialog is held, nothing happens.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean checkRootedDevice() {
        // On a rooted device a dialog is shown that back and outside touches cannot cancel, and
        // true is returned; its only button closes the activity and ends the process.
        boolean isDeviceRooted = RootUtils.isRooted(this);

        if (isDeviceRooted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog dialog = builder.create();

            dialog.setCancelable(false);

            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("Rooted device detected");
            dialog.setMessage("App can't be run on a rooted device");

            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialogInterface, i) -> exitApp(dialogInterface, i));
            dialog.show();

            return true;
        }

        return false;
    }

    public void showLoading() {
        // Builds only when no loading dialog is held, so repeated calls reuse the current one; the
        // back-key handling is attached only to dialogs built here, not to those from
        // showLoadingMessage or showLoadingProgress.
        if (loadingDialog == null) {
            loadingDialog = new UiUtils(this).buildMessageDialog(getString(R.string.app_loading));
            loadingDialog.setOnKeyListener(
                (DialogInterface dialog, int keyCode, KeyEvent event) -> handleLoadingKey(dialog, keyCode, event)
            );
        }
    }

    private void exitApp(DialogInterface dialogInterface, int i) {
        finish();
        // finish() alone would close only this activity; System.exit(0) then ends the whole
        // process.
        System.exit(0);
    }

    private boolean handleLoadingKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // finish on back press, consume every key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    public void showLoadingMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = new UiUtils(this).buildMessageDialog(message);
        }
    }

    public void showLoadingProgress(String message, int total) {
        if (loadingDialog == null) {
            // Built only when no loading dialog is held; later updates come through
            // postLoadingProgress, which does nothing once onPause or dismissLoading has cleared
            // the field.
            loadingDialog = new UiUtils(this).buildCancelableDialog(message, total);
        }
    }

    public void showConnectionError() {
        if (connectionErrorDialog == null) {
            connectionErrorDialog = new UiUtils(this)
                    .getDialogBuilder(getString(R.string.error_connectionTitle), getString(R.string.error_connection)).build();
        }

        connectionErrorDialog.show();
    }

    private void showApplicationError() {
        if (applicationErrorDialog == null) {
            applicationErrorDialog = new UiUtils(this)
                    .getDialogBuilder(getString(R.string.error_title), getString(R.string.error_application_dialog_content)).build();
        }

        applicationErrorDialog.show();
    }

    public void postLoadingProgress(int progress) {
        if (loadingDialog != null) {
            // Progress may be posted from a background thread, so the dialog is updated on the UI
            // thread, where it is checked again: it can be cleared before the posted update runs.
            runOnUiThread(() -> updateLoadingProgress(progress));
        }
    }

    private void updateLoadingProgress(int progress) {
        if (loadingDialog != null) loadingDialog.setProgress(progress);
    }



    // endregion


    // region **************************************** ACTIVITY INTERFACE ****************************************

    public void handleError(Throwable error) {
        handleErrorWithOptions(error, false);
    }

    public void handleErrorWithOptions(Throwable error, boolean isUserInfo) {
        // A PortfolioError that wraps a VolleyError is unwrapped so its HTTP status can be
        // checked, while byPortfolio remembers where it came from.
        boolean byPortfolio = error instanceof PortfolioError;

        if (byPortfolio && error.getCause() instanceof VolleyError) {
            error = error.getCause();
        }

        if (error instanceof VolleyError) {
            // Because && binds tighter than ||, logout happens only when the error came from the
            // portfolio or user-info path and carries a response with status 401; a plain
            // VolleyError with 401 passed to handleError still shows the connection dialog, as
            // does a portfolio error with no response or with status 500.
            if (!byPortfolio && !isUserInfo || ((VolleyError) error).networkResponse == null
                    || ((VolleyError) error).networkResponse.statusCode != 401) {
                showConnectionError();
            } else {
                Logger.log("Portfolio couldn't refresh token, logging out");
                // Preferences are cleared before the welcome screen starts; the flags clear
                // activities above it in the task, and the extra marks the session as expired.
                AppPreferences.clear();

                Intent intent = new Intent(this, ActivityWelcome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ActivityWelcome.sessionExpiredExtra, "1");
                startActivity(intent);
                finish();
            }

        } else {
            showApplicationError();
            // Any non-network error shows the generic dialog and is also reported to Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(error);
        }
    }

    public void hideKeyboard(View view) {

        // If the input service is unavailable the method returns without doing anything; otherwise
        // it hides the keyboard for the view's window, with no flags.
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }


    public void storeSessionValue(String key, String value) {
        getSessionStore().storeValue(key, value);
    }

    public void storeSessionTriple(String key, String value1, String value2) {
        getSessionStore().storeTriple(key, value1, value2);
    }

    public void clearSessionValue(String value1, String value2) {
        getSessionStore().clearValue(value1, value2);
    }


    public void lockOrientation() {
        // Phones are locked to portrait and all other devices to landscape; onCreate calls this
        // before the user-info load.
        if (UiUtils.isPhone())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // endregion


    // region **************************************** BASE OVERRIDES ****************************************


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        lockOrientation();

        if (loadUserInfoOnCreate) {
            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when loadUserInfoOnCreate was false; disposing stops a late result from being
        // delivered after destruction.
        if (userInfoDisposable != null) {
            userInfoDisposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is dropped whenever the screen leaves the foreground, even if it is not
        // showing, so a screen has to request it again after resuming.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }


    // endregion
}
