/*
 * Performs one refresh-token exchange each time the Single from OAuthConnection.refreshToken is
 * subscribed. It posts the refresh grant through the app's Volley queue and blocks the subscribing
 * thread on a RequestFuture until the reply arrives. It then parses the JSON with Moshi and emits
 * either the token response or an error.
 */
package com.capgemini.edge.capgeminiengagement.api.OAuth

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import com.capgemini.edge.capgeminiengagement.api.AccessTokenResponse
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import com.squareup.moshi.Moshi

import java.util.concurrent.TimeUnit

import com.android.volley.Request
import com.android.volley.toolbox.StringRequest

import unnamed.Logger
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.RequestFuture

internal class RefreshTokenOnSubscribe(private val connection: OAuthConnection, val code: String) :
    SingleOnSubscribe<AccessTokenResponse> {
    override fun subscribe(emitter: SingleEmitter<AccessTokenResponse>) {
        Logger.log("refresh token request created")
        Logger.log(
            "refresh token: " + Thread.currentThread().id + ", " + Thread.currentThread().name
        )
        val future =
            RequestFuture.newFuture<String>()
        // The anonymous StringRequest overrides getBody so the grant travels as the POST body; the
        // future acts as both the success and the error listener.
        val request =
            object : StringRequest(
                Request.Method.POST,
                OAuthConnection.getAccessTokenURL(),future,future) {
                override fun getBody(): ByteArray = OAuthConnection.getRefreshTokenBody(code).toByteArray()
            }
        // The policy sets a 10 s initial timeout and one retry, and a backoff multiplier of 1.0
        // grows the timeout for that retry.
        request.setRetryPolicy(
            DefaultRetryPolicy(
                10000,
                1,
                1.0f
            )
        )
        // Linking the request to the future lets cancelling the future cancel the Volley request.
        future.setRequest(request)
        APIApplication.getInstance().addToRequestQueue(request)
        try {
            // This waits at most 10 s; a timeout, an interruption or a Volley error (wrapped in
            // ExecutionException) goes to the catch and becomes onError.
            val token =
                future[10000L, TimeUnit.MILLISECONDS].toString()
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(AccessTokenResponse::class.java)
            val accessToken = jsonAdapter.fromJson(token)
            // A body that parses to null, or to a response without an access token, is emitted as
            // an error, not as a success.
            if (accessToken?.accessToken != null) {
                Logger.log("refresh token success")
                emitter.onSuccess(accessToken)
            } else {
                emitter.onError(kotlin.Error("couldn't get the token"))
                Logger.logError("refresh token error: no error specified")
            }
        } catch (error: Exception) {
            Logger.logError("refresh token error: " + error.message)
            emitter.onError(error)
        }
    }
}
