/*
 * Collects a free-text access request for an email passed in the start intent and sends it.
 * initViews reads the email, adjusts the hint and texts for emails of one fixed domain, and styles
 * the views; bindClickListeners wires cancel to the welcome screen and send to onSendClick. A
 * non-empty note is posted in the background under a progress dialog, and onRequestSent then
 * either shows an error alert or stores the email with an access-requested flag and shows a
 * confirmation whose OK opens the processed screen.
 */
package com.capgemini.edge.capgeminiengagement.activities.authentication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBase;
import com.capgemini.edge.capgeminiengagement.api.RequestAccess;
import com.capgemini.edge.capgeminiengagement.api.repository.RequestAccessRepository;

import java.util.Locale;

import unnamed.AppPreferences;
import androidx.core.content.ContextCompat;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import unnamed.UiUtils;

public class ActivityRequestAccess extends ActivityBase {

    TextView sendButton;
    EditText notesInput;
    private Disposable disposable;
    private TextView cancelButton;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requestaccess);

        // The translucent flag is cleared from KitKat on, but the status bar colour is set only
        // from Lollipop, the first level that has setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }
        }

        initViews();
        bindClickListeners();
    }

    private void initViews() {

        // The start intent must carry extras, since getExtras returns null otherwise and this line
        // throws; the email must also be non-null for the domain test below.
        email = getIntent().getExtras().getString("PARAMETER_EMAIL");

        TextView titleView = findViewById(R.id.tv_title);
        TextView leadView = findViewById(R.id.tv_lead);
        TextView bodyView = findViewById(R.id.tv_body);

        notesInput = findViewById(R.id.input_accessrequest);

        LinearLayout innerContainer = findViewById(R.id.login_inner_container);
        LinearLayout blockContent = findViewById(R.id.block_content);

        sendButton = findViewById(R.id.btn_send);
        cancelButton = findViewById(R.id.tv_cancel);

        // Only emails containing one fixed domain get the custom hint, lead and body; others keep
        // the layout's defaults and a hidden body.
        if (email.contains("@corp-one.example")) {
            // Both tests run on a fixed literal: lowercased, it fails the first substring test and
            // passes the second, so only the second branch ever runs.
            if ("engageProd".toLowerCase(Locale.ROOT).contains("explore")) {
                notesInput.setHint(R.string.welcome_accessRequestPlaceholderCapgeminiExplore);
                leadView.setText(getResources().getString(R.string.welcome_accessRequestLeadCapgeminiExplore));
                bodyView.setText(getResources().getString(R.string.welcome_accessRequestLeadCapgeminiExploreBody));
                bodyView.setVisibility(View.VISIBLE);
            } else if ("engageProd".toLowerCase(Locale.ROOT).contains("engage")) {
                notesInput.setHint(R.string.welcome_accessRequestPlaceholderCapgemini);
                leadView.setText(getResources().getString(R.string.welcome_accessRequestLeadCapgemini));
                bodyView.setText(getResources().getString(R.string.welcome_accessRequestLeadCapgeminiBody));
                bodyView.setVisibility(View.VISIBLE);
            }
        }

        new UiUtils(this).applyBoldFont(titleView);
        new UiUtils(this).applyLightFont(leadView);
        new UiUtils(this).applyLightFont(bodyView);
        new UiUtils(this).applyLightFont(notesInput);
        new UiUtils(this).applyMediumFont(sendButton);
        new UiUtils(this).applyMediumFont(cancelButton);

        // Both containers must define layout transitions in the layout, or these calls fail on
        // null.
        innerContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        blockContent.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this::onCancelClick);
        sendButton.setOnClickListener(this::onSendClick);
    }

    private void onCancelClick(View v) {
        // Opens welcome without flags or finish, so this screen stays on the back stack.
        Intent intent = new Intent(this, ActivityWelcome.class);
        startActivity(intent);
    }

    private void onSendClick(View v) {
        // Only a zero-length note is rejected; whitespace alone counts as filled in.
        if (notesInput.getText().length() == 0) {
            new UiUtils(this).showAlert(getResources().getString(R.string.welcome_accessRequestNotSentTitle), getResources().getString(R.string.welcome_accessRequestNotSentEmpty));
        } else {
            MaterialDialog dialog = new UiUtils(this).buildMessageDialog(getResources().getString(R.string.welcome_sendingRequest));

            RequestAccess requestAccess = new RequestAccess();
            requestAccess.setEmail(email);
            requestAccess.setRequestNotes(notesInput.getText().toString());

            // subscribeOn puts the request on the io scheduler, while observeOn delivers the
            // callback on the main thread whatever the order of the two operators.
            disposable = new RequestAccessRepository().sendRequest(requestAccess)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((s, throwable) -> onRequestSent(dialog, s, throwable));
        }
    }

    private void onRequestSent(MaterialDialog dialog, String s, Throwable throwable) {
        //Check for errors

        dialog.dismiss();

        // The progress dialog is already gone on both paths, so the alert or confirmation appears
        // alone.
        if (throwable != null) {
            new UiUtils(this).showAlert(
                    getResources().getString(R.string.welcome_accessRequestNotSentTitle),
                    getString(R.string.welcome_accessRequestNotSent)
            );
        } else {
            // The email and flag are saved only after the request succeeds, so a failed send
            // leaves the stored email unchanged.
            AppPreferences.putString(AppPreferences.KEY_EMAIL, email);
            AppPreferences.putBoolean(AppPreferences.KEY_ACCESS_REQUESTED, true);

            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.welcome_accessRequestSentTitle))
                    .content(getResources().getString(R.string.welcome_accessRequestSent))
                    .positiveText(R.string.app_ok)
                    .backgroundColor(ContextCompat.getColor(this, R.color.defaultBackground))
                    .titleColor(new UiUtils(this).getPrimaryColor())
                    .contentColor(ContextCompat.getColor(this, R.color.alertText))
                    .positiveColor(ContextCompat.getColor(this, R.color.alertText))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Opens the processed screen without finishing this activity.
                            Intent intent = new Intent(ActivityRequestAccess.this, ActivityRequestProcessed.class);
                            startActivity(intent);
                        }
                    })
                    .show();

            //Alert request successfully sent
        }
    }

    @Override
    protected void onDestroy()
    {
        // Disposing after super still drops a pending result, so onRequestSent does not run on a
        // destroyed activity.
        super.onDestroy();

        if (disposable != null)
            disposable.dispose();
    }
}
