/*
 * Shows the email saved in preferences and lets the user act on a processed access request.
 * onCreate chooses the button's behaviour: when the flavour literal and the stored address match,
 * it re-sends an email verification through EmailVerifyRepository; otherwise it returns to the
 * welcome screen. The verification runs on the io scheduler, and handleVerifyResult then runs on
 * the main thread: it closes the progress dialog and shows a success or failure dialog. Dismissing
 * that dialog navigates to login or to welcome. The single disposable holds the latest request and
 * is disposed in onDestroy.
 */
package com.capgemini.edge.capgeminiengagement.activities.authentication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.api.EmailVerify;
import com.capgemini.edge.capgeminiengagement.api.EmailVerifyResponse;
import com.capgemini.edge.capgeminiengagement.api.repository.EmailVerifyRepository;

import java.util.Locale;

import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.AppPreferences;
import androidx.core.content.ContextCompat;
import unnamed.UiUtils;

public class ActivityRequestProcessed extends ActivityBase
{
    /**
     * Read from preferences in onCreate; both the visible label and the verification request use
     * this value.
     */
    private String email;
    private Button actionButton;
    /**
     * Holds only the most recent verification subscription; a second button tap replaces it
     * without disposing the first.
     */
    private Disposable disposable;

    private void onWrongEmailDismissed(DialogInterface dialog)
    {
        returnToWelcome();
    }

    private void onSuccessDismissed(DialogInterface dialog)
    {
        startActivity(new Intent(this, ActivityLogin.class));
    }

    /**
     * Success needs both no error and a non-empty user id. The error check comes first, so the
     * response is never read when the request failed. Any other outcome, including an empty id
     * string, falls through to the wrong-email dialog.
     */
    private void handleVerifyResult(MaterialDialog progressDialog, EmailVerify emailVerify, EmailVerifyResponse response, Throwable error)
    {
        progressDialog.dismiss();
        if (error == null && !response.getIdUser().isEmpty())
        {
            // The pending-verification flag is cleared only on success, so a failed attempt leaves
            // it in place.
            AppPreferences.remove(AppPreferences.KEY_PENDING_VERIFY);
            MaterialDialog alert = new UiUtils(this).buildNextDialog(
                    getResources().getString(R.string.welcome_emailSentTitle),
                    String.format(getResources().getString(R.string.welcome_emailSent),emailVerify.getEmail()));
            // A non-cancelable dialog cannot be closed by back press or an outside touch, so the
            // dismiss listener attached next is the only way out and always leads to the login
            // screen.
            alert.setCancelable(false);
            alert.setOnDismissListener(this::onSuccessDismissed);
            alert.show();
        }
        else
        {
            MaterialDialog alert = new UiUtils(this).buildNextDialog(getResources().getString(R.string.welcome_wrongEmailTitle),getResources().getString(R.string.welcome_emailErrorProcessed));
            // Same non-cancelable pattern; here dismissal clears stored data and goes back to
            // welcome.
            alert.setCancelable(false);
            alert.setOnDismissListener(this::onWrongEmailDismissed);
            alert.show();
        }
    }

    /**
     * Drops the stored email and session before leaving, so the welcome screen starts without
     * them.
     */
    private void returnToWelcome()
    {
        AppPreferences.remove(AppPreferences.KEY_EMAIL);
        AppPreferences.remove(AppPreferences.KEY_SESSION);
        // Clear the back stack
        Intent intent = new Intent(this, ActivityWelcome.class);
        // NEW_TASK with CLEAR_TOP, followed by finish(), leaves welcome as the screen to return to
        // instead of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void sendAccessRequest()
    {
        // The session is removed before the request is sent, whatever the result turns out to be.
        AppPreferences.remove(AppPreferences.KEY_SESSION);
        MaterialDialog progressDialog = new UiUtils(this).buildMessageDialog(getResources().getString(R.string.app_loading));
        progressDialog.setCancelable(true);

        final EmailVerify emailVerify = new EmailVerify();
        emailVerify.setEmail(this.email);

        // subscribeOn io keeps the network call off the UI thread wherever it sits in the chain;
        // observeOn main thread lets the callback touch dialogs.
        this.disposable = new EmailVerifyRepository()
                .verifyEmail(emailVerify)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((response,throwable) -> this.handleVerifyResult(progressDialog, emailVerify, response, throwable));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_processed);
        // status bar config
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }
        }
        this.email = AppPreferences.getString(AppPreferences.KEY_EMAIL);
        this.actionButton = (Button) findViewById(R.id.btn_action);

        TextView email = (TextView) findViewById(R.id.email);
        TextView requestingText = (TextView) findViewById(R.id.requesting_text);
        TextView requestReceivedText = (TextView) findViewById(R.id.request_received_text);

        email.setText(this.email);


        new UiUtils(this).applyLightFont(requestingText);
        new UiUtils(this).applyLightFont(requestReceivedText);
        new UiUtils(this).applyRegularFont(email);

        // When the lowercased flavour literal contains "engage" and the stored email contains the
        // domain suffix, the button becomes an authenticate action that re-sends verification; in
        // every other case it returns to welcome.
        if ("engageProd".toLowerCase(Locale.ROOT).contains("engage") && this.email.contains("@company.example"))
        {
            requestReceivedText.setText(getResources().getString(R.string.request_received_engage));
            actionButton.setText(getResources().getString(R.string.bt_authenticate));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendAccessRequest();
                }
            });
        } else
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    returnToWelcome();
                }
            });

        // The requesting-access text is formatted with the product name matched in the lowercased
        // flavour literal, tested in the order engage, explore, experience, with an empty name as
        // the fallback.
        if ("engageProd".toLowerCase(Locale.ROOT).contains("engage"))
            requestingText.setText(String.format(getResources().getString(R.string.requesting_access),"Engage"));
        else  if ("engageProd".toLowerCase(Locale.ROOT).contains("explore"))
            requestingText.setText(String.format(getResources().getString(R.string.requesting_access),"Explore"));
        else  if ("engageProd".toLowerCase(Locale.ROOT).contains("experience"))
            requestingText.setText(String.format(getResources().getString(R.string.requesting_access),"Experience"));
        else
            requestingText.setText(String.format(getResources().getString(R.string.requesting_access),""));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels an in-flight verification so handleVerifyResult does not run against a
        // destroyed activity.
        if (this.disposable != null) this.disposable.dispose();
    }
}
