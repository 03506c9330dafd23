/*
 * Collects the user's email, verifies it through EmailVerifyRepository and routes the user by the
 * outcome. verifyEmailInput starts the request, and handleVerifyResult runs on the main thread. It
 * shows an alert for a rejected address, forwards an InvalidEmailError address to the access
 * request screen, or saves the email and shows a dialog. Dismissing that dialog sends a
 * user-not-login request, stores the returned key and then opens the OAuth login or the regular
 * login screen. One disposable field holds whichever request is current, and a text watcher
 * restyles the send button as the field fills or empties.
 */
package com.capgemini.edge.capgeminiengagement.activities.authentication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.animation.LayoutTransition;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.api.EmailVerify;
import com.capgemini.edge.capgeminiengagement.api.EmailVerifyError;
import com.capgemini.edge.capgeminiengagement.api.EmailVerifyResponse;
import com.capgemini.edge.capgeminiengagement.api.InvalidDomainError;
import com.capgemini.edge.capgeminiengagement.api.InvalidEmailError;
import com.capgemini.edge.capgeminiengagement.api.UserNotLoginResponse;
import com.capgemini.edge.capgeminiengagement.api.ValidationFailedError;
import com.capgemini.edge.capgeminiengagement.api.repository.EmailVerifyRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.UserNotLoginRepository;

import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.AppPreferences;
import androidx.core.content.ContextCompat;
import unnamed.Logger;
import unnamed.UiUtils;

public class ActivityWelcome extends ActivityBase
{
    /**
     * Any non-null string extra under this key makes setupViews show the session-expired dialog
     * when the screen opens.
     */
    public static String sessionExpiredExtra = "SESSION_EXPIRED";
    private EditText emailInput;
    private Button sendButton;

    /**
     * Reassigned by both the verify request and the user-not-login request; only the latest one is
     * disposed on destroy.
     */
    private Disposable disposable;

    private void setupViews()
    {
        this.emailInput = (EditText) findViewById(R.id.input_email);
        LinearLayout mainContainer = (LinearLayout)findViewById(R.id.login_inner_container);
        LinearLayout contentContainer = (LinearLayout)findViewById(R.id.block_content);
        ScrollView bgContainer = (ScrollView)findViewById(R.id.blurContainer);
        bgContainer.setEnabled(false);

        this.sendButton = (Button)findViewById(R.id.btn_send);
        // The button starts with the disabled look, and addEmailWatcher switches it once text is
        // typed; it stays clickable throughout, so verifyEmailInput checks for empty input itself.
        this.sendButton.setBackgroundResource(R.drawable.default_disabled_button);

        this.sendButton.setOnClickListener(v -> this.onSendClicked(v));

        this.applyTextStyles();

        // Relies on both containers already having a LayoutTransition; enabling CHANGING animates
        // size changes of their children.
        mainContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        contentContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        mainContainer.setOnFocusChangeListener((v, b) -> ActivityWelcome.logScrollFocus(v,b));

        // Without the session-expired extra, setup ends here; with it, an error dialog is shown
        // over the fresh screen.
        if(getIntent().getStringExtra(sessionExpiredExtra) == null) return;

        new UiUtils(this).getDialogBuilder(getString(R.string.Error_sessionExpired), getString(R.string.Error_sessionExpiredDescription)).build().show();
    }

    private void onSendClicked(final View view)
    {
        this.verifyEmailInput();
    }

    private static void logScrollFocus(final View view, final boolean hasFocus)
    {
        Logger.debug("ScrollView: " + String.valueOf(hasFocus));
    }

    /**
     * The login screen opens in every case. The user-not-login key is stored only when the call
     * succeeded with a non-null response, so a failure just skips the key.
     */
    private void onUserNotLoginSent(final Intent intent, final UserNotLoginResponse res, final Throwable error)
    {
        if(error != null)
        {
            Logger.error("UserNotLogin sent problem. Open LoginScreen without gathering token");
            ActivityWelcome.this.startActivity(intent);
            return;
        }
        if(null != res)
        {
            Logger.debug("UserNotLogin sent successfully. " + res.getKey());
            AppPreferences.putString(AppPreferences.KEY_USER_NOT_LOGIN_KEY, res.getKey());
        }
        ActivityWelcome.this.startActivity(intent);
    }

    /**
     * The verify response decides the target, not the dialog. With forceOAuth the OAuth login
     * opens with SINGLE_TOP, so an instance already on top is reused; otherwise the regular login
     * opens. Either screen opens only after the user-not-login call completes.
     */
    private void onAccountDialogDismissed(final EmailVerifyResponse res, final DialogInterface dialog)
    {
        // Send the user-not-login request
        final UserNotLoginRepository userNotLoginRepository = new UserNotLoginRepository();
        Intent intent;
        if(res.getForceOAuth())
        {
            intent = new Intent(this, ActivityOAuthLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        else
            intent = new Intent(this, ActivityLogin.class);

        final Intent finalIntent = intent;
        this.disposable = userNotLoginRepository.sendUserNotLoginRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, error) -> this.onUserNotLoginSent(finalIntent, response, error));
    }

    /**
     * The subscription passes only a success consumer, so this runs with a response, never an
     * error. The error object inside the response picks the branch.
     */
    private void handleVerifyResult(MaterialDialog progressDialog, EmailVerify emailVerify, EmailVerifyResponse response)
    {
        progressDialog.dismiss();
        EmailVerifyError error = response.getError();
        if (error != null)
        {
            if (error instanceof InvalidEmailError)
            {
                // An InvalidEmailError with an address available forwards that address in
                // "PARAMETER_EMAIL" to the access request screen; without one, the
                // validation-failed alert is shown instead.
                if(emailVerify != null && emailVerify.getEmail() != null)
                {
                    //Now redirect to access request
                    Intent intent = new Intent(this, ActivityRequestAccess.class);
                    intent.putExtra("PARAMETER_EMAIL", emailVerify.getEmail());
                    this.startActivity(intent);
                    this.onStateChanged(false);
                }
                else
                {
                    new UiUtils(this).showAlert(getString(R.string.welcome_validationFailedMessage), getString(R.string.welcome_wrongEmail));
                }
            }
            else if (error instanceof InvalidDomainError)
            {
                new UiUtils(this).showAlert(getString(R.string.welcome_wrongEmailTitle), getString(R.string.welcome_wrongEmail));
            }
            else if (error instanceof ValidationFailedError)
            {
                new UiUtils(this).showAlert(getString(R.string.welcome_validationFailedMessage), getString(R.string.welcome_wrongEmail));
            }
            else
            {
                // Any other error type falls back to the connection error alert.
                new UiUtils(this).showAlert(getString(R.string.error_connectionTitle), getString(R.string.error_loadingData));
            }
        }
        else
        {
            // On success the submitted address becomes the stored email, which
            // ActivityRequestProcessed later reads, and the pending-verify flag is cleared.
            AppPreferences.putString(AppPreferences.KEY_EMAIL, emailVerify.getEmail());
            AppPreferences.remove(AppPreferences.KEY_PENDING_VERIFY);

            // forceOAuth selects the login title and description; otherwise the email-sent text is
            // formatted with the trimmed address.
            String title = response.getForceOAuth() ? getString(R.string.welcome_loginTitle) : getString(R.string.welcome_emailSentTitle);
            String content = response.getForceOAuth() ? getString(R.string.welcome_loginDescription) : String.format(getString(R.string.welcome_emailSent), emailVerify.getEmail());

            MaterialDialog alert = new UiUtils(this).buildNextDialog(title, content);
            // Non-cancelable, so the dismissal that calls onAccountDialogDismissed comes only from
            // the dialog's own action.
            alert.setCancelable(false);
            alert.setOnDismissListener(dialog -> this.onAccountDialogDismissed(response, dialog));
            alert.show();
            this.onStateChanged(false);
        }
    }

    private void verifyEmailInput()
    {
        // Length is checked before trimming, so input of only spaces passes this check and is sent
        // as an empty string.
        if (emailInput.getText().length() == 0)
        {
            new UiUtils(this).showAlert(getString(R.string.welcome_wrongEmailTitle), getString(R.string.welcome_emptyEmail));
            return;
        }

        MaterialDialog alertDialog = new UiUtils(this).buildMessageDialog(getString(R.string.welcome_validatingEmail));
        // Cancelling this progress dialog does not dispose the request; the result still arrives
        // and calls dismiss on it.
        alertDialog.setCancelable(true);

        final EmailVerify emailVerify = new EmailVerify();
        emailVerify.setEmail(emailInput.getText().toString().trim());

        // The network call runs on io, and the callback runs on the main thread, where it can
        // touch dialogs.
        this.disposable = new EmailVerifyRepository().verifyEmail(emailVerify)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> this.handleVerifyResult(alertDialog, emailVerify, response));
    }

    private void addEmailWatcher()
    {
        this.emailInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Only appearance changes: left/top gravity and the action style when text exists,
                // centered gravity and the disabled style when the field is emptied.
                if (s.length() > 0)
                {
                    emailInput.setGravity(Gravity.LEFT | Gravity.TOP);
                    sendButton.setBackgroundResource(R.drawable.default_action_button);
                    sendButton.setTextColor(ContextCompat.getColor(ActivityWelcome.this, R.color.default_action_button_text));
                }
                else
                {
                    emailInput.setGravity(Gravity.CENTER);
                    sendButton.setBackgroundResource(R.drawable.default_disabled_button);
                    sendButton.setTextColor(ContextCompat.getColor(ActivityWelcome.this, R.color.text));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void applyTextStyles()
    {
        final UiUtils utils = new UiUtils(this);
        utils.applyBoldFont(findViewById(R.id.tv_title));
        utils.applyLightFont(findViewById(R.id.tv_lead));
        utils.applyLightFont(this.emailInput);
        utils.applyMediumFont(this.sendButton);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        this.setupViews();
        this.addEmailWatcher();

        this.checkRootedDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes whichever request was started last, so its callback cannot open dialogs or
        // screens after destruction.
        if(this.disposable != null) this.disposable.dispose();
    }
}
