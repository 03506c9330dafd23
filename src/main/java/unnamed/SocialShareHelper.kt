/*
 * Logs users in to Facebook, Twitter and LinkedIn and shares social posts to them, and opens
 * Instagram links in the Instagram app. Blocking network calls run inside RxJava Singles on the io
 * scheduler, and their results reach callers on the main thread through Facebook callbacks,
 * WishlistShareFragment.ShareCallback or the two nested interfaces. Twitter and LinkedIn login
 * state lives in AppPreferences, while Facebook state comes from the SDK's current AccessToken.
 * Twitter needs loginWithTwitter, then getTwitterAccessToken to store the token pair that
 * createTwitterInstance reads. LinkedIn needs startLinkedInLogin, then fetchLinkedInAccessToken to
 * store the access token and user id that postToLinkedIn sends.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityLoginToLinkedIn
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityLoginToTwitter
import com.capgemini.edge.capgeminiengagement.api.AccessTokenResponse
import com.capgemini.edge.capgeminiengagement.api.LinkedinShareObject
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.squareup.moshi.Moshi
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.MediaType
import okhttp3.Response
import org.json.JSONObject
import twitter4j.Twitter
import twitter4j.TwitterException
import twitter4j.TwitterFactory
import twitter4j.auth.AccessToken as TwitterAccessToken
import twitter4j.auth.RequestToken
import twitter4j.conf.ConfigurationBuilder

/**
 * All helpers sit in the companion object so callers use them without an instance, and the nested
 * interfaces carry login and sign-in results back to callers.
 */
class SocialShareHelper {
    companion object {
        /**
         * Picks the link by comparing the post type with each SocialNetwork label and shows it in
         * a new Facebook ShareDialog hosted by the fragment. For a type matching no label, nothing
         * is shown and shareCallback is never called.
         */
        private fun sharePost(
            socialMediaPost: SocialMediaPost,
            shareCallback: FacebookCallback<Sharer.Result>,
            fragment: Fragment,
            callbackManager: CallbackManager
        ) {
            // Assigned only inside the branches that use it, so it never carries a value from one
            // case into another.
            var link: String? = null
            when(socialMediaPost.type) {
                // Twitter posts also go through the Facebook dialog, with the tweet text added as
                // the quote next to the link.
                SocialNetwork.TWITTER.label -> {
                    val content = ShareLinkContent.Builder()
                        .setQuote(socialMediaPost.item?.postTwitter?.text)
                        .setContentUrl(Uri.parse(socialMediaPost.item?.postTwitter?.link)).build()

                    // The result reaches shareCallback only through callbackManager, which the
                    // hosting fragment must feed from its activity results.
                    ShareDialog(fragment).apply {
                        registerCallback(callbackManager, shareCallback)
                    }.show(content)

                }
                SocialNetwork.FACEBOOK.label -> {
                    link = socialMediaPost.item?.postFacebook?.link
                    val content = ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(link)).build()

                    ShareDialog(fragment).apply {
                        registerCallback(callbackManager, shareCallback)
                    }.show(content)
                }

                // Same flow as the Facebook branch, with the link taken from the LinkedIn part of
                // the post.
                SocialNetwork.LINKEDIN.label -> {
                    link = socialMediaPost.item?.postLinkedIn?.link
                    val content = ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(link)).build()

                    ShareDialog(fragment).apply {
                        registerCallback(callbackManager, shareCallback)
                    }.show(content)
                }

                // Same flow again, with the Instagram link.
                SocialNetwork.INSTAGRAM.label -> {
                    link = socialMediaPost.item?.postInstagram?.link
                    val content = ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(link)).build()

                    ShareDialog(fragment).apply {
                        registerCallback(callbackManager, shareCallback)
                    }.show(content)
                }
            }
        }

        /**
         * Holds only the app's consumer credentials and no user token. It is used as is for the
         * request-token and access-token exchange, and as the base for the user-bound instance.
         */
        private fun createTwitterFactory(): TwitterFactory {
            val configBuilder = ConfigurationBuilder()
            configBuilder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
            configBuilder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
            return TwitterFactory(configBuilder.build())
        }

        /**
         * Reads the stored token and secret on every call, so a login or logout takes effect on
         * the next Twitter call without rebuilding anything.
         */
        private fun createTwitterInstance(): Twitter = createTwitterFactory().getInstance(
            TwitterAccessToken(
                AppPreferences.getString(AppPreferences.TWITTER_TOKEN),
                AppPreferences.getString(
                    AppPreferences.TWITTER_TOKEN_SECRET
                )
            )
        )

        /**
         * The returned Disposable is discarded, hence the suppressed lint check, and nothing
         * cancels the call once started.
         */
        @SuppressLint("CheckResult")
        private fun postTweet(
            context: Context,
            socialMediaPost: SocialMediaPost?,
            shareCallback: WishlistShareFragment.ShareCallback
        ) {
            // A missing or non-numeric id, such as "12a", returns here without calling any
            // shareCallback method.
            val id: Long = socialMediaPost?.item?.postTwitter?.twitterId?.toLongOrNull() ?: return
            Single.create(SingleOnSubscribe { emitter ->
                emitter.onSuccess(createTwitterInstance().showStatus(id))
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Sets the flag on the caller's own post object, so the caller's instance
                    // already shows the share when onShared runs.
                    socialMediaPost.twitterShared = true
                    shareCallback.onShared()
                }, { e ->
                    val twitterException = e as? TwitterException
                    if (twitterException != null) {
                        // Error code 220 hands the post to onSuccess, 327 passes the library's
                        // message to onError, and every other code gets the generic failure text.
                        // A throwable that is not a TwitterException produces no callback at all.
                        if (twitterException.errorCode == 220) {
                            shareCallback.onSuccess(socialMediaPost)
                        } else if (twitterException.errorCode == 327) {
                            shareCallback.onError(twitterException.errorMessage)
                        } else {
                            shareCallback.onError(context.getString(R.string.social_media_share_unsuccessful))
                        }
                    }
                })
        }

        /**
         * Returns false when there is no current token and when the token has expired.
         */
        fun isFacebookLoggedIn(): Boolean = AccessToken.getCurrentAccessToken()?.let {
            !it.isExpired
        } ?: false



        /**
         * Asks only for the email read permission. The LoginResult arrives through
         * callbackManager, so the fragment must forward its activity results to it.
         */
        fun loginWithFacebook(
            fragment: Fragment,
            callbackManager: CallbackManager,
            callback: FacebookCallback<LoginResult>,
            allowAppLogin: Boolean = false
        ) {
            // LoginManager is a process-wide singleton, so WEB_ONLY stays set for later logins.
            // With allowAppLogin true, the behavior is simply left as it was last set.
            LoginManager.getInstance().apply {
                if (!allowAppLogin) {
                    loginBehavior = LoginBehavior.WEB_ONLY
                }
                registerCallback(callbackManager, callback)
                logInWithReadPermissions(fragment, listOf("email"))
            }
        }

        fun logOutFacebook() {
            LoginManager.getInstance().logOut()
        }



        /**
         * Shares at once when a valid Facebook token exists, and otherwise logs in first and
         * shares from the login's onSuccess. A cancelled or failed login is only logged, and
         * shareCallback is never called in that case.
         */
        fun shareSocialPost(
            socialMediaPost: SocialMediaPost,
            fragment: Fragment,
            callbackManager: CallbackManager,
            shareCallback: FacebookCallback<Sharer.Result>
        ) {
            if (isFacebookLoggedIn()) {
                sharePost(socialMediaPost, shareCallback, fragment, callbackManager)
            } else {
                loginWithFacebook(fragment, callbackManager, object : FacebookCallback<LoginResult>{
                    override fun onCancel() {
                        Logger.log("Cancelled")
                    }

                    override fun onError(exception: FacebookException) {
                        Logger.log("Exception")
                    }

                    override fun onSuccess(loginResult: LoginResult) {
                        sharePost(socialMediaPost, shareCallback, fragment, callbackManager)
                    }
                })
            }
        }

        fun openInstagram(context: Context, item: SocialMediaPost, shareCallback: WishlistShareFragment.ShareCallback) {
            // valueOf matches the enum constant's name, not its label as the other checks do, and
            // it throws IllegalArgumentException for a type with no such constant.
            if (SocialNetwork.valueOf(item.type) == SocialNetwork.INSTAGRAM) {
                // Falls back to the Instagram home page when the post has no Instagram link.
                val url = item.item?.postInstagram?.link ?: "http://instagram.com"
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Restricting the intent to the Instagram package means the link opens only when
                // that app can take it. Otherwise the error string is reported.
                intent.setPackage("com.instagram.android")
                if (UiUtils.canHandleIntent(context, intent)) {
                    context.startActivity(intent)
                    // onShared fires as soon as the app is launched and does not wait for anything
                    // to be posted.
                    shareCallback.onShared()
                } else {
                    shareCallback.onError(context.getString(R.string.social_media_no_instagram_app_error))
                }
            } else {
                shareCallback.onError(context.getString(R.string.app_not_supported))
            }

        }

        /**
         * Only checks that a token is stored and does not check whether LinkedIn still accepts it.
         */
        fun isLinkedInLoggedIn(): Boolean =
            AppPreferences.hasValue(AppPreferences.LINKEDIN_ACCESS_TOKEN)

        fun logOutLinkedIn() {
            AppPreferences.remove(AppPreferences.LINKEDIN_ACCESS_TOKEN)
        }

        /**
         * Serializes the share with Moshi and POSTs it to the ugcPosts endpoint with the stored
         * bearer token. OkHttp returns HTTP error statuses as a normal Response, so they reach
         * onShared. Only thrown exceptions reach onError, which gets an empty message. Without a
         * stored token, the post is handed to onSuccess instead of being sent.
         */
        @SuppressLint("CheckResult")
        fun postToLinkedIn(content: String, link: String, socialMediaPost: SocialMediaPost,
                           shareCallback: WishlistShareFragment.ShareCallback) {
            if (isLinkedInLoggedIn()) {
                // The user id stored by fetchLinkedInAccessToken is sent as part of the share
                // object.
                val userId = AppPreferences.getString(AppPreferences.LINKEDIN_USER_ID)
                val status = LinkedinShareObject(userId, content, link)
                val moshi = Moshi.Builder()
                    .build()
                val jsonAdapter = moshi.adapter(LinkedinShareObject::class.java)
                val body = jsonAdapter.toJson(status) ?: ""
                Single.create<Response> { emitter ->
                    val client = OkHttpClient.Builder().build()

                    val request = Request.Builder()
                        .url("https://api.linkedin.com/v2/ugcPosts")
                        .addHeader("Authorization", "Bearer ${AppPreferences.getString(
                            AppPreferences.LINKEDIN_ACCESS_TOKEN)}")
                        .post(RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), body))
                        .build()
                    // execute blocks until the server answers, which is why the call runs on the
                    // io scheduler.
                    val response = client.newCall(request).execute()
                    emitter.onSuccess(response)
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        shareCallback.onShared()
                    }, {
                        shareCallback.onError("")
                    })
            } else {
                shareCallback.onSuccess(socialMediaPost)
            }
        }

        /**
         * Opens the share dialog for LinkedIn in the fragment's child fragment manager under the
         * tag "SHARE_DIALOG".
         */
        fun showLinkedInShareDialog(item: SocialMediaPost, fragment: SocialMediaAggregatorFragment) {
            WishlistShareFragment.newInstance(item, SocialNetwork.LINKEDIN)
                .show(fragment.childFragmentManager, "SHARE_DIALOG")
        }

        fun startLinkedInLogin(fragment: Fragment) {
            // 1855 is the request code of the LinkedIn login result
            fragment.startActivityForResult(
                ActivityLoginToLinkedIn.createIntent(fragment.requireContext()),
                1855)
        }

        /**
         * Runs two requests in a chain. It first exchanges the login result URL for an access
         * token, then reads /v2/me for the user id that postToLinkedIn needs. signStatus.onSuccess
         * fires only after both values are stored.
         */
        @SuppressLint("CheckResult")
        fun fetchLinkedInAccessToken(accessTokenUrl: String, signStatus: LoginStatusCallback) {
            Single.create<String> { emitter ->
                val client = OkHttpClient.Builder().build()
                val request = Request.Builder()
                    .url(accessTokenUrl)
                    .build()
                val response = client.newCall(request).execute()
                // A missing body becomes an empty string, which fails to parse below and ends in
                // onFailure.
                emitter.onSuccess(response.body()?.string() ?: "")
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bodyString ->
                    val moshi = Moshi.Builder()
                        .build()
                    val jsonAdapter = moshi.adapter(AccessTokenResponse::class.java)
                    // runCatching turns malformed JSON into null, so a bad body is reported
                    // through onFailure instead of an exception.
                    val accessTokenResponse =
                        runCatching { jsonAdapter.fromJson(bodyString) }.getOrNull()

                    if (accessTokenResponse?.accessToken != null) {
                        // The token is stored before the user id is known. If the second request
                        // fails, isLinkedInLoggedIn already returns true while no user id is
                        // stored.
                        AppPreferences.putString(AppPreferences.LINKEDIN_ACCESS_TOKEN, accessTokenResponse.accessToken)
                        Single.create<String> { emitter ->
                            val client = OkHttpClient.Builder().build()
                            val request = Request.Builder()
                                .url("https://api.linkedin.com/v2/me")
                                .addHeader("Authorization", "Bearer ${AppPreferences.getString(
                                    AppPreferences.LINKEDIN_ACCESS_TOKEN)}")
                                .build()
                            val response = client.newCall(request).execute()
                            emitter.onSuccess(response.body()?.string() ?: "")
                        }.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ json ->
                                val userId = runCatching { JSONObject(json).getString("id") }.getOrNull()
                                // A profile response without a string "id" field ends in
                                // onFailure.
                                if (userId != null) {
                                    AppPreferences.putString(AppPreferences.LINKEDIN_USER_ID, userId)
                                    signStatus.onSuccess()
                                } else {
                                    signStatus.onFailure()
                                }
                            }, {
                                signStatus.onFailure()
                            })
                    } else {
                        signStatus.onFailure()
                    }
                }, {
                    signStatus.onFailure()
                })
        }

        /**
         * With no stored token, onSignedOut is called at once on the caller's thread. Otherwise
         * the stored credentials are checked against Twitter on the io scheduler.
         */
        @SuppressLint("CheckResult")
        fun checkTwitterSignedIn(signStatus: SignStatusCallback) {
            if (!AppPreferences.hasValue(AppPreferences.TWITTER_TOKEN)) {
                signStatus.onSignedOut()
                return
            }

            // A failed verifyCredentials is reported as signed out.
            Single.create(SingleOnSubscribe { emitter ->
                emitter.onSuccess(createTwitterInstance().verifyCredentials())
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    if (user == null) {
                        signStatus.onSignedOut()
                    } else {
                        signStatus.onSignedIn()
                    }
                }, {
                    signStatus.onSignedOut()
                })
        }

        /**
         * Removing both values makes checkTwitterSignedIn report signed out at once on its next
         * call.
         */
        fun logOutTwitter() {
            AppPreferences.remove(AppPreferences.TWITTER_TOKEN)
            AppPreferences.remove(AppPreferences.TWITTER_TOKEN_SECRET)
        }

        /**
         * Posts content as a new tweet with the stored user token. Error code 220 hands the post
         * to onSuccess, and every other Twitter error gets the generic text. This method has no
         * separate 327 case, and non-Twitter throwables produce no callback.
         */
        @SuppressLint("CheckResult")
        fun postTweetText(
            context: Context,
            socialMediaPost: SocialMediaPost,
            content: String,
            shareCallback: WishlistShareFragment.ShareCallback
        ) {
            Single.create(SingleOnSubscribe { emitter ->
                emitter.onSuccess(createTwitterInstance().updateStatus(content))
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    shareCallback.onShared()
                }, { e ->
                    val twitterException = e as? TwitterException
                    if (twitterException != null) {
                        if (twitterException.errorCode == 220) {
                            shareCallback.onSuccess(socialMediaPost)
                        } else {
                            shareCallback.onError(context.getString(R.string.social_media_share_unsuccessful))
                        }
                    }
                })
        }

        @SuppressLint("CheckResult")
        fun loginWithTwitter(fragment: Fragment) {
            Single.create(SingleOnSubscribe { emitter ->
                fragment.context?.let {
                    emitter.onSuccess(createTwitterFactory().instance.getOAuthRequestToken("twittersdk://"))
                }
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ requestToken ->
                    fragment.context?.let {
                        // 3491 is the request code of the Twitter login result
                        fragment.startActivityForResult(ActivityLoginToTwitter.createIntent(it, requestToken), 3491)
                    }
                }, {
                    // On failure, the loading state is dismissed only when the host activity is an
                    // ActivityBaseMenu.
                    Logger.log("Twitter request token failed")
                    (fragment.activity as? ActivityBaseMenu)?.dismissLoading()
                })
        }

        /**
         * Twitter posts skip the dialog and go straight to postTweet, with the fragment acting as
         * the ShareCallback. Every other type opens the Twitter share dialog under the tag
         * "DIALOG".
         */
        fun showShareDialog(item: SocialMediaPost, fragment: SocialMediaAggregatorFragment) {
            if (item.type == SocialNetwork.TWITTER.label) {
                val context = fragment.requireContext()
                postTweet(context, item, fragment)
            } else {
                WishlistShareFragment.newInstance(item, SocialNetwork.TWITTER)
                    .show(fragment.childFragmentManager, "DIALOG")
            }
        }

        /**
         * A null request token, or a null or empty query parameter, fails at once. Otherwise the
         * pair is exchanged for an access token, and its token and secret are stored for
         * createTwitterInstance.
         */
        @SuppressLint("CheckResult")
        fun getTwitterAccessToken(context: Context, requestToken: RequestToken?, queryParameter: String?, signStatus: LoginStatusCallback) {
            if (queryParameter.isNullOrEmpty() || requestToken == null) {
                signStatus.onFailure()
                return
            }
            // A failure of getOAuthAccessToken is also reported through onFailure.
            Single.create(SingleOnSubscribe { emitter ->
                emitter.onSuccess(createTwitterFactory().instance.getOAuthAccessToken(requestToken, queryParameter))
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ accessToken ->
                    if (accessToken != null) {
                        AppPreferences.putString(AppPreferences.TWITTER_TOKEN, accessToken.token)
                        AppPreferences.putString(AppPreferences.TWITTER_TOKEN_SECRET, accessToken.tokenSecret)
                        // onSuccess is called only after both values are stored, so the next
                        // createTwitterInstance call already uses the new user.
                        signStatus.onSuccess()
                    }
                }, {
                    signStatus.onFailure()
                })
        }

    }

    /**
     * Reports the outcome of a LinkedIn or Twitter login exchange.
     */
    interface LoginStatusCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Reports whether stored Twitter credentials are still accepted.
     */
    interface SignStatusCallback {
        fun onSignedOut()
        fun onSignedIn()
    }
}
