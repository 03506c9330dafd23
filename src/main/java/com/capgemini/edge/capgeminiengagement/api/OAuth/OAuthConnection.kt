/*
 * Builds the OAuth requests the app sends to the SSO realm and stores the tokens that come back.
 * getAuthorizeURL gives the sign-in address. The code returned from sign-in becomes a form body
 * through getAccessTokenBody. Later refreshes use getRefreshTokenBody through refreshToken. Both
 * grants are posted to getAccessTokenURL. The private getters pick the client id, secret and
 * redirect URL, so the authorize call and both grants send the same redirect_uri.
 * updatePreferences saves a token response, and setRefreshTokenWorker schedules the periodic
 * background refresh.
 */
package com.capgemini.edge.capgeminiengagement.api.OAuth

import io.reactivex.Single
import android.net.Uri

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest

import com.capgemini.edge.capgeminiengagement.api.AccessTokenResponse
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import com.capgemini.edge.capgeminiengagement.workers.OAuthRefreshTokenWorker

import java.util.concurrent.TimeUnit

import unnamed.Logger
import unnamed.AppPreferences
import androidx.work.Constraints
import androidx.work.WorkManager

object OAuthConnection {
    /**
     * These are internal vars, so code in the same module can replace them at runtime; the custom
     * getters below read them again on every access.
     */
    internal var ENGAGE_OAUTH_CLIENT_ID = "YOUR_CLIENT_ID"
    internal var ENGAGE_OAUTH_CLIENT_SECRET = "YOUR_CLIENT_SECRET"
    internal var ENGAGE_OAUTH_REDIRECT_URL = "gport://oauthcallback"
    internal var PORTFOLIO_OAUTH_CLIENT_ID = "YOUR_CLIENT_ID"
    internal var PORTFOLIO_OAUTH_CLIENT_SECRET = "YOUR_CLIENT_SECRET"
    internal var PORTFOLIO_OAUTH_REDIRECT_URL = "gport://oauthcallback"

    /**
     * The SSO realm; the system property engage.sso.url points the app at another server.
     */
    private val ssoUrl: String
        get() = System.getProperty("engage.sso.url", "https://sso.example:443/opensso/oauth2/realms/root/realms/Corp")

    // "engage" is the product flavor of this build
    private val oAuthClientId: String
        get() = when ("engage") {
            // The literal "engage" is compared with each product line's toString; when it equals
            // neither, the Engage value is the fallback as well.
            CGApplication.ProductLine.ENGAGE.toString() -> ENGAGE_OAUTH_CLIENT_ID
            CGApplication.ProductLine.PORTFOLIO.toString() -> PORTFOLIO_OAUTH_CLIENT_ID
            else -> ENGAGE_OAUTH_CLIENT_ID
        }
    private val oAuthClientSecret: String
        get() = when ("engage") {
            CGApplication.ProductLine.ENGAGE.toString() -> ENGAGE_OAUTH_CLIENT_SECRET
            CGApplication.ProductLine.PORTFOLIO.toString() -> PORTFOLIO_OAUTH_CLIENT_SECRET
            else -> ENGAGE_OAUTH_CLIENT_SECRET
        }
    private val oAuthRedirectUrl: String
        get() = when ("engage") {
            CGApplication.ProductLine.ENGAGE.toString() -> ENGAGE_OAUTH_REDIRECT_URL
            CGApplication.ProductLine.PORTFOLIO.toString() -> PORTFOLIO_OAUTH_REDIRECT_URL
            else -> ENGAGE_OAUTH_REDIRECT_URL
        }

    /**
     * The token endpoint. The grant goes in the POST's form body (getAccessTokenBody,
     * getRefreshTokenBody), so the client secret, the code and the refresh token stay out of the URL.
     */
    fun getAccessTokenURL(): String = "$ssoUrl/access_token"

    /**
     * The application/x-www-form-urlencoded body of the authorization-code grant.
     */
    fun getAccessTokenBody(code: String?): String {
        // Uri.Builder is used only to percent-encode the pairs; with no scheme or path,
        // encodedQuery is the whole body, and it is non-null because parameters were appended.
        val uri = Uri.Builder()
            .appendQueryParameter("client_id", oAuthClientId)
            .appendQueryParameter("grant_type", "authorization_code")
            .appendQueryParameter("code", code)
            .appendQueryParameter("client_secret", oAuthClientSecret)
            .appendQueryParameter("redirect_uri", oAuthRedirectUrl)
            .build()
        return uri.encodedQuery!!
    }

    /**
     * This is the address opened for the user to sign in; response_type=code asks the server to
     * send an authorization code to the redirect URL, which getAccessTokenBody then exchanges, and
     * no secret is placed in this URL.
     */
    fun getAuthorizeURL(): String {
        val uri =
            Uri.parse("$ssoUrl/authorize")
                .buildUpon()
                .appendQueryParameter("client_id", oAuthClientId)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", oAuthRedirectUrl)
                .build()
        return uri.toString()
    }

    /**
     * The form body of the refresh grant, sent to getAccessTokenURL as getAccessTokenBody is; only
     * grant_type and the refresh_token parameter differ.
     */
    fun getRefreshTokenBody(code: String): String {
        val uri = Uri.Builder()
            .appendQueryParameter("client_id", oAuthClientId)
            .appendQueryParameter("grant_type", "refresh_token")
            .appendQueryParameter("refresh_token", code)
            .appendQueryParameter("client_secret", oAuthClientSecret)
            .appendQueryParameter("redirect_uri", oAuthRedirectUrl)
            .build()
        return uri.encodedQuery!!
    }

    /**
     * Nothing is sent here: Single.create defers the work to RefreshTokenOnSubscribe, so each
     * subscription posts a fresh refresh request on the subscribing thread.
     */
    fun refreshToken(code: String): Single<AccessTokenResponse> {
        Logger.log("refresh token started")
        return Single.create<AccessTokenResponse>(RefreshTokenOnSubscribe(this, code))
    }

    fun setRefreshTokenWorker(intervalSeconds: Int) {
        val constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        // The period is a quarter of intervalSeconds, floored at 900 s, which is WorkManager's
        // minimum periodic interval: 7200 gives 1800 s, while 3600 gives 900 s; the worker runs
        // only while a network is connected.
        val request = PeriodicWorkRequest.Builder(
            OAuthRefreshTokenWorker::class.java,
            Math.max(intervalSeconds.toLong() / 4, 60L * 15),
            TimeUnit.SECONDS
        )
            .setConstraints(constraints)
            .build()
        // Cancelling and then enqueueing under the same unique name with REPLACE leaves one
        // scheduled refresh job, with its period counted from now.
        WorkManager.getInstance(CGApplication.getAppContext()).cancelUniqueWork("com.capgemini.edge.capgeminiengage:refresh-token-work")
        WorkManager.getInstance(CGApplication.getAppContext())
            .enqueueUniquePeriodicWork("com.capgemini.edge.capgeminiengage:refresh-token-work", ExistingPeriodicWorkPolicy.REPLACE, request)
    }

    fun updatePreferences(accessTokenResponse: AccessTokenResponse) {
        // The access token is always overwritten, while a response without a refresh token keeps
        // the one already stored.
        AppPreferences.putString(AppPreferences.ACCESS_TOKEN, accessTokenResponse.accessToken)
        if (accessTokenResponse.refreshToken != null) {
            AppPreferences.putString(AppPreferences.REFRESH_TOKEN, accessTokenResponse.refreshToken)
        }
        // The expiry is stored as an absolute epoch-millisecond string, and only for a positive
        // lifetime: expiresIn 3600 stores now plus 3,600,000.
        if (accessTokenResponse.expiresIn != null && accessTokenResponse.expiresIn!!.toInt() > 0) {
            AppPreferences.putString(
                AppPreferences.TOKEN_EXPIRY_KEY,
                (System.currentTimeMillis() + accessTokenResponse.expiresIn!!.toInt() * 1000).toString()
            )
        }
    }
}
