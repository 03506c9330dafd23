/*
 * Runs the PIN sign-in screen. On creation it checks stored preferences first. A logged-in flag
 * with a non-empty token restores the token and loads user info in the background, which leads to
 * home, the no-connection screen, an update dialog or the welcome screen. A saved email alone
 * keeps the user here, and otherwise the user goes to welcome. Four single-character fields move
 * focus forward as digits are typed, spill extra characters into the next field and step back on
 * backspace, and the login button's style follows whether all four are filled. A code can come
 * from typing, from the launch URI's query or from the web sign-in screen's result; verifyCode
 * sends it with the stored email and device details, and onVerifyCodeResult saves the session and
 * opens the next screen.
 */
package com.capgemini.edge.capgeminiengagement.activities.authentication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityNoConnection;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHome;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.APIConnection;
import com.capgemini.edge.capgeminiengagement.api.CodeVerify;
import com.capgemini.edge.capgeminiengagement.api.CodeVerifyResponse;
import com.capgemini.edge.capgeminiengagement.api.NoConnectivityError;
import com.capgemini.edge.capgeminiengagement.api.Success;
import com.capgemini.edge.capgeminiengagement.api.UpdateNeeded;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.UserInfoResult;
import com.capgemini.edge.capgeminiengagement.api.repository.CodeVerifyRepository;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;

import java.util.ArrayList;

import unnamed.AppPreferences;
import androidx.core.content.ContextCompat;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import unnamed.Logger;
import unnamed.UiUtils;

public class ActivityLogin extends ActivityBase {

    /**
     * Only its styling tracks whether the PIN is complete; its click listener calls verifyCode
     * whatever the fields hold.
     */
    Button loginButton;

    /**
     * Holds only the latest subscription: verifyCode overwrites whatever checkSession stored, and
     * onDestroy disposes whatever is held at that moment.
     */
    private Disposable disposable;
    /**
     * The four PIN fields in on-screen order; setListeners tags index i with i+1, and the key and
     * text handlers rely on the matching ids pin_edittext1 to pin_edittext4.
     */
    private ArrayList<EditText> pinFields;
    private LinearLayout blockContent;
    private TextView resendView;
    private TextView webLoginButton;
    private TextView webLoginText;
    private LinearLayout webLoginWrapper;
    private ConstraintLayout innerContainer;
    /**
     * Set on each focus change to whether any PIN field currently holds focus.
     */
    boolean pinFocused;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Runs before the views are set up, yet it may start a background load or finish the
        // activity through navigateToWelcome while the rest of onCreate still builds the screen.
        checkSession();

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // Must run before setListeners and fillPinFromIntent, which both use pinFields and the
        // view fields assigned here.
        initViews();
        setListeners();

        fillPinFromIntent();
    }

    /**
     * Pre-fills the PIN from the launch URI's query; a query "1234" puts one digit in each field
     * and a longer one is cut to four characters. Each setText fires that field's text watcher, so
     * focus advances and the button restyles, but no verification starts. Without URI data or a
     * query nothing changes.
     */
    private void fillPinFromIntent()
    {
        Intent intent = getIntent();
        Uri intentData = intent.getData();

        if (intentData != null)
        {
            String query = intentData.getQuery();

            if (query != null)
            {
                fillPinFields(query, 0);
            }
        }
    }

    ////////////////
    //SESSION

    private void checkSession()
    {
        // Both the flag and a non-empty token are required; a flag without a token falls through
        // to the email test.
        if (AppPreferences.getBoolean(AppPreferences.KEY_LOGGED_IN) && AppPreferences.getString(AppPreferences.KEY_TOKEN).length() > 0)
        {
            APIConnection.getInstance().setToken(AppPreferences.getString(AppPreferences.KEY_TOKEN));

            // The callback gets a result and an error; on error the result is null, which fails
            // every instanceof test in onUserInfoLoaded and so ends on the welcome screen.
            disposable = UserInfo.getInstance().loadUserInfoData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onUserInfoLoaded);
        }
        else if (AppPreferences.getString(AppPreferences.KEY_EMAIL).length() > 0)
        {
            //LOG IN VIEW
        }
        else
        {
            // With no session and no saved email the user cannot sign in here, so the welcome flow
            // takes over and this activity finishes.
            navigateToWelcome();
        }
    }

    /**
     * A field counts as filled when its text length is above zero; only background and text colour
     * change, never the enabled state.
     */
    private void updateLoginButtonState()
    {
        boolean complete = true;

        for (EditText text : pinFields)
        {
            if (text.getText().length() == 0)
                complete = false;
        }

        if (complete)
        {
            loginButton.setBackgroundResource(R.drawable.default_action_button);
            loginButton.setTextColor(ContextCompat.getColor(this, R.color.default_action_button_text));
        }
        else
        {
            loginButton.setBackgroundResource(R.drawable.default_disabled_button);
            loginButton.setTextColor(ContextCompat.getColor(this, R.color.text));
        }
    }

    /**
     * Joins the fields in list order, and empty fields add nothing, so "1", "", "3", "4" gives
     * "134".
     */
    private String getEnteredCode()
    {
        StringBuilder builder = new StringBuilder();

        for (EditText text : pinFields)
        {
            builder.append(text.getText());
        }

        return builder.toString();
    }

    private void initViews()
    {
        innerContainer = findViewById(R.id.login_inner_container);
        blockContent = findViewById(R.id.block_content);

        ScrollView scrollView = findViewById(R.id.sv_scroll_view);

        loginButton = findViewById(R.id.btn_login);

        resendView = findViewById(R.id.tv_resend);

        webLoginText = findViewById(R.id.tv_web_login);
        webLoginButton = findViewById(R.id.tv_web_login_button);
        webLoginWrapper = findViewById(R.id.ll_web_login_wrapper);

        TextView titleView = findViewById(R.id.tv_title);
        TextView leadView = findViewById(R.id.tv_lead);

        pinFields = new ArrayList<>();

        // The order of these four adds fixes the tags 1 to 4 assigned in setListeners.
        pinFields.add(((EditText) findViewById(R.id.pin_edittext1)));
        pinFields.add(((EditText) findViewById(R.id.pin_edittext2)));
        pinFields.add(((EditText) findViewById(R.id.pin_edittext3)));
        pinFields.add(((EditText) findViewById(R.id.pin_edittext4)));

        new UiUtils(this).applyBoldFont(titleView);
        new UiUtils(this).applyRegularFont(leadView);
        new UiUtils(this).applyMediumFont(loginButton);
        new UiUtils(this).applyMediumFont(resendView);

        new UiUtils(this).applyMediumFont(webLoginButton);
        new UiUtils(this).applyRegularFont(webLoginText);

        new UiUtils(this).applyBoldFont(pinFields.get(0));
        new UiUtils(this).applyBoldFont(pinFields.get(1));
        new UiUtils(this).applyBoldFont(pinFields.get(2));
        new UiUtils(this).applyBoldFont(pinFields.get(3));

        // CHANGING animates the container's own size changes, such as the minimum height set when
        // a PIN field gains focus; the layout must define a LayoutTransition, or
        // getLayoutTransition returns null here.
        innerContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // The web sign-in row shows only when the stored email ends with one of two fixed domain
        // suffixes; any other email, including an empty one, hides it.
        if (!AppPreferences.getString(AppPreferences.KEY_EMAIL).endsWith("corp-one.example") && !AppPreferences.getString(AppPreferences.KEY_EMAIL).endsWith("corp-two.example"))
        {
            webLoginWrapper.setVisibility(View.GONE);
        }
        else
        {
            webLoginWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * CLEAR_TOP plus finish takes this screen off the stack, so back does not return to it.
     */
    private void navigateToWelcome()
    {
        Intent basePage = new Intent(this, ActivityWelcome.class);
        basePage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(basePage);
        finish();
    }

    private void openStoreForUpdate(MaterialDialog dialog, DialogAction which)
    {
        dialog.dismiss();

        // Builds a market: URI for this app's own package so the store opens its listing, and the
        // activity finishes after launching it.
        Uri uri = Uri.parse("market://details?id=" + getApplicationInfo().packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goToMarket);

        finish();
    }

    private void closeApp(MaterialDialog dialog, DialogAction which)
    {
        dialog.dismiss();
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity, which ends the app when the user declines the update.
        finishAffinity();
    }

    /**
     * Result of loading user info for an existing session: success opens home, no connectivity opens
     * the no-connection screen, an update need shows the update dialog, anything else ends on the
     * welcome screen.
     */
    private void onUserInfoLoaded(UserInfoResult result, Throwable throwable)
    {
        if (result instanceof Success)
        {
            //User Info already loaded
            Intent basePage = new Intent(this, ActivityHome.class);
            basePage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(basePage);
            finish();
        }
        else if (result instanceof NoConnectivityError)
        {
            Intent intent = new Intent(this, ActivityNoConnection.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        else
        {
            // The update dialog is shown without finishing, so this screen stays until one of its
            // buttons is pressed.
            if (result instanceof UpdateNeeded)
            {
                //update
                MaterialDialog.Builder builder = new UiUtils(this).buildNextDialog(getResources().getString(R.string.app_updateNeeded), getResources().getString(R.string.app_updateNeededText)).getBuilder();

                builder.positiveText(getResources().getString(R.string.app_update));
                builder.negativeText(getResources().getString(R.string.app_cancel));

                builder.onPositive(this::openStoreForUpdate);
                builder.onNegative(this::closeApp);

                builder.show();
            }
            else
            {
                navigateToWelcome();
            }
        }
    }

    private void onVerifyCodeResult(MaterialDialog dialog, CodeVerifyResponse codeVerifyResponse, Throwable error)
    {
        // Errors are split by current connectivity: with no network the no-connection screen
        // opens, otherwise any error counts as a wrong code. Unlike onUserInfoLoaded, neither path
        // finishes this activity.
        if (error != null)
        {
            if (!new UiUtils(this).isNetworkAvailable())
            {
                dialog.dismiss();
                Intent intent = new Intent(this, ActivityNoConnection.class);
                startActivity(intent);
            }
            else
            {
                dialog.dismiss();
                new UiUtils(this).showAlert(getResources().getString(R.string.login_wrongCode), getResources().getString(R.string.login_wrongActivationCode));
            }
        }
        else
        {
            //logged in
            APIConnection.getInstance().setToken(codeVerifyResponse.getToken());
            // The token goes both to the live connection and to preferences, where checkSession
            // reads it with the logged-in flag on the next launch.
            AppPreferences.putString(AppPreferences.KEY_TOKEN, codeVerifyResponse.getToken());
            AppPreferences.putString(AppPreferences.KEY_USER_ID, codeVerifyResponse.getIdUser());
            AppPreferences.putBoolean(AppPreferences.KEY_LOGGED_IN, true);

            // A non-null company list, even an empty one, leads to company selection, while null
            // leads to the splash screen; the list is copied into a new ArrayList before it is
            // stored.
            if (codeVerifyResponse.getCompanies() != null)
            {
                AppPreferences.putBoolean(AppPreferences.KEY_HAS_COMPANIES, true);
                AppPreferences.putList(AppPreferences.KEY_COMPANIES, new ArrayList(codeVerifyResponse.getCompanies()));
                dialog.dismiss();
                Intent intent = new Intent(this, ActivitySelectCompany.class);
                startActivity(intent);
            }
            else
            {
                dialog.dismiss();
                Intent intent = new Intent(this, ActivitySplashView.class);
                startActivity(intent);
            }
        }
    }

    private void setListeners()
    {
        webLoginButton.setOnClickListener(this::openWebLogin);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });

        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Clearing the saved email means that, without a session, a later checkSession
                // goes straight to the welcome screen.
                AppPreferences.remove(AppPreferences.KEY_EMAIL);
                Intent basePage = new Intent(ActivityLogin.this, ActivityWelcome.class);
                basePage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(basePage);
                finish();
            }
        });

        // Tags start at 1 so each tag equals the digit in its field's id name, from which
        // neighbour ids are built by name.
        int i = 1;

        for (EditText pinField : pinFields)
        {
            pinField.setTag(i);
            i++;

            pinField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int code, KeyEvent keyEvent) {

                    // Returning true consumes the non-down events, so the backspace logic runs
                    // once per press; the final false still lets the field handle the key itself.
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                    {
                        return true;
                    }

                    Logger.d("onKey " + code);
                    EditText editText = (EditText) view;
                    int position = (Integer) view.getTag();

                    // Backspace on an empty field clears and focuses the previous one
                    if (code == 67)
                    {
                        // Acts only when the field is already empty. The previous field is looked
                        // up by its id name, and the null check skips the step when no view
                        // matches that name.
                        if (position > 0 && editText.getText().length() == 0) {
                            Logger.d("is 0");
                            int id = getResources().getIdentifier("pin_edittext" + (position - 1), "id", getPackageName());
                            EditText found = findViewById(id);
                            if (found != null) {
                                found.setText("");
                                found.requestFocus();
                            }
                        }
                    }

                    return false;
                }
            });

            pinField.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    Logger.d("afterTextChanged");
                    int position = ((Integer) pinField.getTag());

                    if (s.length() > 0)
                    {
                        EditText nextTextView = null;

                        // Tag 4 is the last field, so it has no next neighbour and focus stays
                        // put.
                        if (position < 4)
                        {
                            int id = getResources().getIdentifier("pin_edittext" + (position + 1), "id", getPackageName());
                            nextTextView = findViewById(id);
                        }

                        if (s.length() == 1)
                        {
                            if (nextTextView != null)
                                nextTextView.requestFocus();
                        }
                        else if (s.length() > 1)
                        {
                            // Move the extra character into the next field
                            char c = s.charAt(1);
                            // For example, field 2 holds "5" and typing "7" makes it "57": the "7"
                            // is removed here, and if field 3 is empty it gets focus and the "7",
                            // and its own watcher then moves on again. Editing s re-enters this
                            // watcher with a length of 1.
                            s.replace(1, 2, "");

                            if (nextTextView != null) {
                                if (nextTextView.getText().length() < 1) {
                                    nextTextView.requestFocus();
                                    nextTextView.setText(String.valueOf(c));
                                }
                            }
                        }
                        else if (s.length() == 0)
                        {
                            Logger.d("a zero!");
                        }
                    }

                    // Runs on every change, including a cleared field, so deleting a digit
                    // restyles the button straight away.
                    updateLoginButtonState();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Logger.d("beforeTextChanged");
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Logger.d("onTextChanged");
                }
            });

            pinField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    boolean hasFocus = false;
                    for (EditText pinField : pinFields)
                    {
                        if (pinField.hasFocus())
                            hasFocus = true;
                    }

                    // The keyboard is hidden only when focus has left all four fields, so moving
                    // between them keeps it open.
                    if (hasFocus == false)
                    {
                        hideKeyboard(pinField);
                    }
                    else
                    {
                        int[] loc = new int[2];

                        pinFields.get(0).getLocationInWindow(loc);

                        loginButton.getLocationInWindow(loc);

                        // With heights of 300, 120 and 40 px the minimum becomes 300 + 120 + 40 +
                        // 100 = 560 px, so the container covers the content block, button and
                        // resend link with 100 px to spare.
                        int minimumHeight = blockContent.getHeight() + loginButton.getHeight() + resendView.getHeight() + 100;

                        innerContainer.setMinimumHeight(minimumHeight);
                    }

                    pinFocused = hasFocus;
                }
            });
        }
    }

    /**
     * Copies one character per field, starting at field index startingPin, and stops at the fewer
     * of four fields or the code's length; "98765" from 0 fills 9, 8, 7 and 6.
     */
    private void fillPinFields(String code, int startingPin)
    {
        int j = 0;
        for (int i=startingPin; (i < pinFields.size()) && (i < code.length()); i++)
        {
            pinFields.get(i).setText(String.valueOf(code.charAt(j)));
            j++;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 matches the request code in openWebLogin, and only result code 1 is handled; any
        // other result leaves the fields alone. The result must carry a "code" extra.
        if (requestCode == 101 && resultCode == 1)
        {
            String code = data.getStringExtra("code");

            fillPinFields(code, 0);

            // A code from the web sign-in is verified at once, without waiting for a button press.
            verifyCode();
        }
    }

    private void openWebLogin(View v)
    {
        Intent webLogin = new Intent(this, ActivityWebLogin.class);
        startActivityForResult(webLogin, 101);
    }

    ////////////////
    //VERIFY

    @SuppressLint("CheckResult")
    private void verifyCode()
    {
        // The dialog is passed to the callback and dismissed there on every path; it can be
        // cancelled, but the request keeps running.
        final MaterialDialog dialog = new UiUtils(this).buildMessageDialog(getResources().getString(R.string.login_authenticating));

        dialog.setCancelable(true);

        CodeVerify verify = new CodeVerify();
        verify.setEmail(AppPreferences.getString(AppPreferences.KEY_EMAIL));
        verify.setCode(this.getEnteredCode());
        verify.setDeviceType("android");
        // The device id is read from Settings.Secure.ANDROID_ID through the application context.
        verify.setDeviceID(Settings.Secure.getString(CGApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));

        // Emulator runs get a prefix on the model name, so they can be told apart from real
        // devices.
        if (UiUtils.isEmulator())
            verify.setDeviceName("Android Emulator " + android.os.Build.MODEL);
        else
            verify.setDeviceName(android.os.Build.MODEL);

        // The request runs on the io scheduler and the callback on the main thread, because
        // onVerifyCodeResult shows dialogs and starts activities.
        disposable = new CodeVerifyRepository().verifyCode(verify)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((codeVerifyResponse, error) -> onVerifyCodeResult(dialog, codeVerifyResponse, error));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending result from reaching callbacks of a destroyed activity.
        if (disposable != null)
            disposable.dispose();

        super.onDestroy();
    }
}
