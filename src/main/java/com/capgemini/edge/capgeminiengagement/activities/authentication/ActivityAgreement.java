/*
 * Shows the agreement whose title and text come from an AgreementStore, and lets the user accept
 * or decline it. onCreate must run first: it creates the store, binds the views, styles them and
 * fills in the text, and every later handler depends on those fields. Accepting checks the
 * network, then subscribes to the store's accept observable while a loading indicator shows. True
 * leads to the splash screen and false to an error dialog. Declining, pressing back and stopping
 * all clear the store. Decline and back then choose between the decline-info screen, default back
 * navigation and the splash screen, based on the user's company data.
 */
package com.capgemini.edge.capgeminiengagement.activities.authentication;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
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
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityNoConnection;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import unnamed.AgreementStore;
import unnamed.UiUtils;
import androidx.core.content.ContextCompat;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Activity that shows the agreement
 */

public class ActivityAgreement extends ActivityBase {
    /**
     * Created in onCreate and used by every handler, so no handler may run before onCreate.
     */
    private AgreementStore agreementStore;
    private final UserInfo userInfo = UserInfo.getInstance();
    /**
     * Holds at most one live accept subscription; it is replaced in subscribeToAgreement and
     * disposed in onStop.
     */
    private Disposable agreementSubscription;
    private TextView agreementText;
    private TextView titleView;
    private Button agreeButton;
    private Button declineButton;

    private void styleViews() {
        new UiUtils(this).applyLightFont(this.agreementText);
        new UiUtils(this).applyBoldFont(this.titleView);
        new UiUtils(this).applyMediumFont(this.agreeButton);
        new UiUtils(this).applyMediumFont(this.declineButton);
    }

    /**
     * Returns true when the network is NOT available, after showing an alert; callers go ahead
     * only when it returns false.
     */
    private Boolean checkConnection() {
        if (!new UiUtils(this).isNetworkAvailable()) {
            new UiUtils(this).showAlert(getString(R.string.error_connectionTitle), getString(R.string.Error_LinkNoConnection));
            return true;
        }
        return false;
    }

    private void showAgreementError() {
        dismissLoading();
        // With no network the user is sent to the no-connection screen; otherwise a non-cancelable
        // dialog with a try-again button is shown.
        if (!new UiUtils(this).isNetworkAvailable()) {
            startActivity(new Intent(this, ActivityNoConnection.class));
        } else {
            String title;
            String text;

            if (agreementStore.hasTitle()) {
                // The title is inserted into the error title format, and its lower-cased form
                // (default locale) goes into the body text.
                title = String.format(getResources().getString(R.string.agreeement_error), agreementStore.getTitle());
                text = String.format(getResources().getString(R.string.agreement_error_text), agreementStore.getTitle().toLowerCase(Locale.getDefault()));
            } else {
                title = String.format(getResources().getString(R.string.agreeement_error), agreementStore.getTitle());
                text = String.format(getResources().getString(R.string.agreement_error_text), agreementStore.getTitle().toLowerCase(Locale.getDefault()));
            }

            MaterialDialog.Builder alertDialog = new UiUtils(this).buildNextDialog(title, text).getBuilder();
            alertDialog.positiveText(R.string.app_try_again);
            alertDialog.cancelable(false);
            alertDialog.build();
            alertDialog.show();
        }
    }

    private void subscribeToAgreement(Observable<Boolean> observable) {
        // Any earlier subscription is disposed first, so repeated taps cannot leave two results
        // arriving on this screen.
        disposeAgreementSubscription();
        agreementSubscription =
                observable
                        .subscribe(allowed -> {
                                    dismissLoading();
                                    if (allowed) {
                                        goToSplash();
                                    } else {
                                        showAgreementError();
                                    }
                                },
                                FirebaseCrashlytics.getInstance()::recordException);
    }

    private void disposeAgreementSubscription() {
        if (agreementSubscription != null && !agreementSubscription.isDisposed()) {
            agreementSubscription.dispose();
        }
    }

    private void bindViews() {
        this.agreementText = findViewById(R.id.tv_agreement_text);
        this.titleView = findViewById(R.id.tv_title);
        this.agreeButton = findViewById(R.id.agree_bt);
        this.declineButton = findViewById(R.id.decline_bt);
    }

    private void openDeclineInfo() {
        startActivity(new Intent(this, ActivityAgreementDeclineInfoView.class));
    }

    private void goToSplash() {
        Intent intent = new Intent(this, ActivitySplashView.class);
        // CLEAR_TOP removes activities above an existing splash instance, and finish() then
        // removes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void populateAgreementText() {
        if (agreementStore.hasTitle()) {
            titleView.setText(agreementStore.getTitle());
        }
        // Turns each literal two-character backslash-n sequence in the stored text into a real
        // line break; for example "A\nB" as typed characters becomes two lines.
        String text = agreementStore.getText().replace("\\n", System.getProperty("line.separator"));
        agreementText.setText(text);
    }

    public void agreeButtonPress(View v) {
        // Nothing is sent, and no loading indicator appears, while offline.
        if (!checkConnection()) {
            subscribeToAgreement(agreementStore.accept());
            showLoading();
        }
    }

    public void declineButtonPress(View v) {
        agreementStore.clear();
        // With a single company the user is told what declining means; with several they return to
        // the splash screen.
        if (!userInfo.hasMultipleCompanies()) {
            openDeclineInfo();
        } else {
            goToSplash();
        }
    }

    @Override
    public void onBackPressed() {
        agreementStore.clear();
        // Normal back navigation happens unless there is a previous company and more than one
        // company, in which case the splash screen is reopened.
        if (userInfo.getPreviousCompany() == null || !userInfo.hasMultipleCompanies()) {
            super.onBackPressed();
        } else {
            goToSplash();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        this.agreementStore = new AgreementStore();

        // On KitKat and later the translucent status bar is turned off; on Lollipop and later the
        // bar is painted in the primary dark colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }
        }

        // Views must be bound before styleViews and populateAgreementText use the fields.
        bindViews();
        styleViews();
        populateAgreementText();
    }

    @Override
    public void onStop() {
        // Clearing and disposing before super.onStop means a pending accept result is dropped once
        // the screen is left.
        agreementStore.clear();
        disposeAgreementSubscription();
        super.onStop();
    }

}
