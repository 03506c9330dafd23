package com.capgemini.edge.capgeminiengagement.notif;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.authentication.ActivityOAuthLogin;
import com.capgemini.edge.capgeminiengagement.api.APIConnection;
import com.capgemini.edge.capgeminiengagement.api.AccessTokenResponse;
import com.capgemini.edge.capgeminiengagement.api.OAuth.OAuthConnection;
import com.squareup.moshi.Moshi;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** What the notification, my-data and quiz tests do beside the start harness: menu, views, server state. */
final class NotifDriver {
    private NotifDriver() {
    }

    /** Taps the side menu entry with the title, as the user does. */
    static void menuItem(AppDriver app, Activity activity, String title) {
        ListView menu = activity.findViewById(R.id.main_menu_list_view);
        for (int k = 0; k < menu.getAdapter().getCount(); k++) {
            unnamed.MenuOption option = (unnamed.MenuOption) menu.getAdapter().getItem(k);
            if (title.equals(option.getTitle())) {
                menu.performItemClick(null, k, k);
                app.run(100);
                return;
            }
        }
        throw new AssertionError("No menu entry " + title + " in " + AppDriver.texts(menu));
    }

    /** The visible view showing exactly this text, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                TextView found = withText(((ViewGroup) root).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** Signs a company SSO user in through the SSO page, as ActivityOAuthLogin's web view does. */
    static Activity signInSso(AppDriver app, String email) throws IOException {
        app.launch();
        Activity welcome = app.follow();
        ((EditText) welcome.findViewById(R.id.input_email)).setText(email);
        welcome.findViewById(R.id.btn_send).performClick();
        AppDriver.positive(app.dialog());
        ActivityOAuthLogin sso = (ActivityOAuthLogin) app.follow();
        WebView webView = sso.webView;
        String authorize = shadowOf(webView).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(authorize + "&email=" + email.replace("@", "%40")).openConnection();
        connection.setInstanceFollowRedirects(false);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, connection.getHeaderField("Location"));
        app.follow();
        return app.follow();
    }

    /**
     * The SSO tokens of the portfolio calls, as the SSO gives them for a code and the app keeps
     * them (OAuthConnection.updatePreferences); the app's own SSO sign-in does not store them yet.
     */
    static void portfolioTokens(String email) throws IOException {
        HttpURLConnection authorize = (HttpURLConnection) new URL(OAuthConnection.INSTANCE.getAuthorizeURL() + "&email=" + email.replace("@", "%40")).openConnection();
        authorize.setInstanceFollowRedirects(false);
        String code = Uri.parse(authorize.getHeaderField("Location")).getQueryParameter("code");
        HttpURLConnection exchange = (HttpURLConnection) new URL(OAuthConnection.INSTANCE.getAccessTokenURL(code)).openConnection();
        exchange.setRequestMethod("POST");
        try (InputStream in = exchange.getInputStream()) {
            OAuthConnection.INSTANCE.updatePreferences(new Moshi.Builder().build().adapter(AccessTokenResponse.class)
                    .fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    /** GET of a main API path with the signed-in user's token: the server's state. */
    static String serverGet(AppDriver app, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.server.baseUrl() + "api/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + APIConnection.getInstance().getToken());
        connection.setRequestProperty("Accept", "application/vnd.example.mobileapi-v2.0.4150+json");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The class an intent starts (also one named by class only, for a screen of another area). */
    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
