/*
 * Error screen for a failed connection. On create it takes toolbar colors from the loaded company
 * or from app resources, binds the views and picks a message by whether any network is available:
 * a server problem, or no network. The try-again button and the back key both call
 * retryConnection, which does nothing while no network is available and otherwise opens the next
 * screen based on stored login state and loaded user info. The options menu gets no items.
 */
package com.capgemini.edge.capgeminiengagement.activities.base;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityLogin;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityWelcome;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHome;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import unnamed.AppPreferences;
import unnamed.NavigationHelper;
import unnamed.UiUtils;

public class ActivityNoConnection extends ActivityBaseMenu {
    // region ****************************** LINKS TO UI ******************************

    private TextView noConnectionText;
    private Button tryAgainButton;

    /**
     * Both colors are set in onCreate before initViews, which passes them to the action bar
     * background.
     */
    private int primaryColor;
    private ColorDrawable primaryColorDrawable;

    // endregion

    // region ****************************** INITIALIZATION ******************************

    private void initViews() {

        // Must run after setContentView, because every view is looked up in the activity layout.
        toolbar = (Toolbar) findViewById(R.id.tb_maintoolbar);
        titleView = (TextView) findViewById(R.id.tv_title);
        noConnectionText = (TextView) findViewById(R.id.noconnectiontext);
        tryAgainButton = (Button) findViewById(R.id.try_again);


        new UiUtils(this).applyRegularFont(titleView);
        new UiUtils(this).applyRegularFont(noConnectionText);
        new UiUtils(this).applyRegularFont(tryAgainButton);

        setSupportActionBar(toolbar);

        new UiUtils(this).setActionBarBackground(primaryColorDrawable, primaryColor);

        // try again button
        tryAgainButton.setOnClickListener(v -> retryConnection());
    }

    // endregion

    // region ****************************** AUX METHODS ******************************

    private void showConnectionTitle(){
        titleView.setText(getResources().getString(R.string.error_connectionTitle));
    }

    private void retryConnection() {
        // Order of checks once a network is found: logged in with non-empty session data and at
        // least one loaded section goes to the splash screen, with clear-top and new-task flags,
        // when NavigationHelper requires it, and to home otherwise; logged in without sections
        // goes to the splash screen; a stored last login goes to login; otherwise welcome. For
        // example, logged in with empty session data but a stored last login leads to login.
        if (new UiUtils(this).isNetworkAvailable()) {
            // check if the user has previously logged in correctly
            if (AppPreferences.isSet(AppPreferences.KEY_LOGGED_IN) && AppPreferences.getValue(AppPreferences.KEY_SESSION_DATA).length() > 0) {
                // check if the user-information has been correctly retrieved
                if (UserInfo.getInstance().getSections() != null && UserInfo.getInstance().getSections().size() > 0) {
                    // determine the start activity and start it directly
                    if (NavigationHelper.isSplashRequired()) {
                        Intent loading = new Intent(this, ActivitySplashView.class);
                        loading.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(loading);
                    } else {
                        startActivity(new Intent(this, ActivityHome.class));
                    }
                // user-information not loaded
                } else {
                    startActivity(new Intent(this, ActivitySplashView.class));
                }
            // user has been logged-in before
            } else if (AppPreferences.getValue(AppPreferences.KEY_LAST_LOGIN).length() > 0) {
                startActivity(new Intent(this, ActivityLogin.class));
            // no previous login
            } else {
                startActivity(new Intent(this, ActivityWelcome.class));
            }
       }
    }

    // endregion

    // region ****************************** OVERRIDES ******************************
    @Override
    public void onBackPressed() {
        // Back does not leave this screen but retries, so with no network the user stays here.
        retryConnection();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_noconnection);

        // Company colors are used once UserInfo has a company; otherwise resources are read, with
        // the theme-aware getColor on API 23 and above and the older overload below it.
        if (UserInfo.getInstance().getCompany() != null) {
            primaryColorDrawable = UserInfo.getInstance().getPrimaryColor();
            primaryColor = UserInfo.getInstance().getPrimaryColorHex();
        }
        // fall back to the default colors
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                primaryColor = getResources().getColor(R.color.text, getTheme());
                primaryColorDrawable = new ColorDrawable(getResources().getColor(R.color.colorPrimary, getTheme()));
            }
            else {
                primaryColor = getResources().getColor(R.color.text);
                primaryColorDrawable = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
            }
        }

        // initViews needs the colors set above, and showConnectionTitle needs the titleView that
        // initViews finds.
        initViews();
        showConnectionTitle();

        // network available, so the problem is on the server side
        if (new UiUtils(this).isNetworkAvailable()) {
            noConnectionText.setText(getString(R.string.error_errorConnectionServer));
        }
        // no network, check internet connection
        else {
            noConnectionText.setText(getString(R.string.error_errorConnection));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be displayed, but no items are added to it.
        return true;
    }

    // endregion
}
