package com.capgemini.edge.capgeminiengagement.activities.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import twitter4j.auth.RequestToken

/**
 * Twitter sign-in: shows the request token's authentication page and, when Twitter sends the
 * browser to the app's callback URL, returns that URL (its oauth_verifier) with the token.
 */
class ActivityLoginToTwitter : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request token extra is required; without it the cast throws.
        val requestToken = intent.getSerializableExtra("REQUEST_TOKEN") as RequestToken
        val webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Only the callback URL is intercepted; other pages load normally.
                if (!url.startsWith(CALLBACK_URL)) return false
                // The token is returned with the URL so the caller can exchange the verifier
                // without keeping its own copy.
                setResult(RESULT_OK, Intent().putExtra("REQUEST_TOKEN", requestToken).putExtra("CALLBACK_URL_KEY", url))
                finish()
                return true
            }
        }
        webView.loadUrl(requestToken.authenticationURL)
    }

    companion object {
        /** The callback URL the request token was asked with. */
        const val CALLBACK_URL = "twittersdk://"

        /**
         * The request token travels as a Serializable extra.
         */
        fun createIntent(context: Context, requestToken: RequestToken): Intent =
            Intent(context, ActivityLoginToTwitter::class.java).putExtra("REQUEST_TOKEN", requestToken)
    }
}
