package com.capgemini.edge.capgeminiengagement.notif;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengagement.api.AccessTokenResponse;
import com.capgemini.edge.capgeminiengagement.api.OAuth.OAuthConnection;
import com.squareup.moshi.Moshi;
import com.capgemini.edge.capgeminiengagement.start.AppDriver;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/** What the notification, my-data and quiz tests do beside the start harness: views, SSO tokens. */
final class NotifDriver {
    private NotifDriver() {
    }

    /** The visible view showing exactly this text, or null. */
    static TextView withText(View root, String text) {
        return (TextView) AppDriver.find(root, text);
    }

    static TextView withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /**
     * The SSO tokens of the portfolio calls, as the SSO gives them for a code and the app keeps
     * them (OAuthConnection.updatePreferences); the app's own SSO sign-in does not store them yet.
     */
    static void portfolioTokens(String email) throws IOException {
        HttpURLConnection authorize = (HttpURLConnection) new URL(OAuthConnection.INSTANCE.getAuthorizeURL() + "&email=" + email.replace("@", "%40")).openConnection();
        authorize.setInstanceFollowRedirects(false);
        String code = Uri.parse(authorize.getHeaderField("Location")).getQueryParameter("code");
        HttpURLConnection exchange = (HttpURLConnection) new URL(OAuthConnection.INSTANCE.getAccessTokenURL()).openConnection();
        exchange.setRequestMethod("POST");
        exchange.setDoOutput(true);
        exchange.getOutputStream().write(OAuthConnection.INSTANCE.getAccessTokenBody(code).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = exchange.getInputStream()) {
            OAuthConnection.INSTANCE.updatePreferences(new Moshi.Builder().build().adapter(AccessTokenResponse.class)
                    .fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    /** The class an intent starts (also one named by class only, for a screen of another area). */
    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
