/*
 * Tells the user what declining the agreement means, naming the agreement from a newly created
 * AgreementStore or, if it has no title, from a generic terms-and-conditions string. Tapping OK
 * leaves the screen through the default back behaviour.
 */
package com.capgemini.edge.capgeminiengagement.activities.authentication;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.capgemini.edge.capgeminiengage.R;

import java.util.Locale;

import unnamed.AgreementStore;
import unnamed.UiUtils;
import androidx.core.content.ContextCompat;

/**
 * Activity to show when the user declines the agreement and that company doesn't have more accounts
 */

public class ActivityAgreementDeclineInfoView extends AppCompatActivity {

    /**
     * The lead text is the proceed format filled with the lower-cased agreement name. The title
     * view is changed only when the store has a title, and otherwise keeps its layout text.
     */
    private void populateTexts() {
        TextView lead = findViewById(R.id.tv_lead);
        TextView title = findViewById(R.id.tv_title);
        new UiUtils(this).applyMediumFont(title);
        new UiUtils(this).applyMediumFont(lead);
        String declineText = getResources().getString(R.string.terms_and_conditions_proceed);
        AgreementStore agreementStore = new AgreementStore();
        String name;
        if (agreementStore.hasTitle()) {
            name = agreementStore.getTitle().toLowerCase(Locale.getDefault());
            title.setText(agreementStore.getTitle());
        } else {
            name = getResources().getString(R.string.terms_and_conditions).toLowerCase(Locale.getDefault());
        }
        lead.setText(String.format(declineText, name));
    }

    /**
     * Calls the superclass back handling directly, so it behaves like a plain back press.
     */
    public void okClicked(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_decline_info_view);
        // Same status bar setup as the agreement screen: not translucent, and coloured primary
        // dark on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            }
        }
        populateTexts();
    }
}
