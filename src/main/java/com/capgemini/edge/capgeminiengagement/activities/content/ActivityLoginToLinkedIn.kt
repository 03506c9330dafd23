/*
 * Runs the browser half of the sign-in inside a WebView. onCreate loads the authorisation URL with
 * the client id, redirect URL and scopes, and the WebViewClient watches every navigation. Other
 * addresses keep loading in the view. The first one that starts with the redirect URL is stopped,
 * and its code parameter goes into the token request that accessTokenUrl builds. Every outcome
 * ends in finishWith, which sets the result code before it finishes the activity.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.SocialShareHelper

/**
 * LinkedIn sign-in (OAuth 2): shows LinkedIn's authorisation page; the code it sends to the
 * redirect URL is exchanged for the access token (SocialShareHelper), then the result is 8870 on
 * success or 1855 on failure.
 */
class ActivityLoginToLinkedIn : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load the page itself; returning true keeps the
            // redirect page from loading.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.startsWith(REDIRECT_URL)) return false
                val code = Uri.parse(url).getQueryParameter("code")
                // A redirect without a code parameter, which OAuth 2 uses for a refused or failed
                // request, ends in failure.
                if (code == null) {
                    finishWith(RESULT_FAILED)
                } else {
                    // The exchange runs asynchronously; the activity stays open until one of these
                    // callbacks finishes it.
                    SocialShareHelper.fetchLinkedInAccessToken(accessTokenUrl(code), object : SocialShareHelper.LoginStatusCallback {
                        override fun onSuccess() = finishWith(RESULT_SIGNED_IN)
                        override fun onFailure() = finishWith(RESULT_FAILED)
                    })
                }
                // The redirect is consumed even while the token request is still pending.
                return true
            }
        }
        // appendQueryParameter encodes each value, so the redirect URL and the space between the
        // two scopes are escaped.
        webView.loadUrl(Uri.parse(AUTHORIZATION_URL).buildUpon()
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_id", CLIENT_ID)
            .appendQueryParameter("redirect_uri", REDIRECT_URL)
            .appendQueryParameter("scope", "r_liteprofile w_member_social")
            .build().toString())
    }

    private fun finishWith(resultCode: Int) {
        // The result is set before finish so the caller receives it.
        setResult(resultCode)
        finish()
    }

    /**
     * OAuth 2 requires the redirect_uri here to equal the one sent in the authorisation request,
     * so both builders use REDIRECT_URL.
     */
    private fun accessTokenUrl(code: String): String = Uri.parse(ACCESS_TOKEN_URL).buildUpon()
        .appendQueryParameter("grant_type", "authorization_code")
        .appendQueryParameter("code", code)
        .appendQueryParameter("redirect_uri", REDIRECT_URL)
        .appendQueryParameter("client_id", CLIENT_ID)
        .appendQueryParameter("client_secret", CLIENT_SECRET)
        .build().toString()

    companion object {
        private const val AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization"
        private const val ACCESS_TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken"
        private const val REDIRECT_URL = "https://engage.example/linkedin"
        private const val CLIENT_ID = "YOUR_LINKEDIN_CLIENT_ID"
        private const val CLIENT_SECRET = "YOUR_LINKEDIN_CLIENT_SECRET"
        // Public so the caller can compare the activity result against these two codes.
        const val RESULT_SIGNED_IN = 8870
        const val RESULT_FAILED = 1855

        fun createIntent(context: Context): Intent = Intent(context, ActivityLoginToLinkedIn::class.java)
    }
}
