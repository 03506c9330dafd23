/*
 * Runs login as one Rx chain. The oauthlogin answer is parsed into OAuthLoginResponse,
 * fetchSsoTokens exchanges a code through a Volley POST, and the tokens are saved before the
 * session answer is published. loginResponse is the only output: each call sets Loading first,
 * then Success or Error on the main thread. The CompositeDisposable holds every chain that has
 * been started until onCleared.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.AccessTokenResponse
import com.capgemini.edge.capgeminiengagement.api.OAuthLoginResponse
import com.capgemini.edge.capgeminiengagement.api.OAuth.OAuthConnection
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.squareup.moshi.Moshi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Trades the SSO authorization code for an app session (POST oauthlogin), then the code the
 * session hands back for the SSO tokens that the portfolio calls use (stored, and refreshed by
 * the periodic worker), reporting Loading, then Success with the response or Error.
 */
class ViewModelOAuthLogin : ViewModel() {

    val loginResponse = MutableLiveData<Resource<OAuthLoginResponse>>()
    private val disposables = CompositeDisposable()

    fun login(code: String, deviceId: String?, deviceName: String, email: String?) {
        loginResponse.value = Resource.Loading()
        // org.json drops a key whose value is null, so a missing deviceId or email is left out of
        // the body rather than sent as null.
        val body = JSONObject().put("code", code).put("deviceID", deviceId).put("deviceName", deviceName).put("email", email)
        // A null parse fails at the !! and ends in Error. The session's code is exchanged when it
        // returns one; otherwise the code passed in is reused.
        disposables.add(APIRequestRx().postObjectSingle(ApiRequestHelper.buildPath("oauthlogin"), body)
                .map { APIEntityAdapterFactory.getItemFromJsonObject(it, OAuthLoginResponse::class.java)!! }
                .flatMap { response -> fetchSsoTokens(response.code ?: code).map { tokens ->
                    OAuthConnection.updatePreferences(tokens)
                    // With no expiry in the token answer the tokens are still stored, but no
                    // refresh worker is scheduled.
                    tokens.expiresIn?.let { OAuthConnection.setRefreshTokenWorker(it) }
                    response
                } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loginResponse.value = Resource.Success(it) },
                        { loginResponse.value = Resource.Error(it.message ?: it.toString()) }))
    }

    /**
     * Emits the parsed AccessTokenResponse only when it has an access token. A null parse or a
     * missing token becomes an Error, and a Volley failure is passed on as it is.
     */
    private fun fetchSsoTokens(code: String): Single<AccessTokenResponse> = Single.create { emitter ->
        val request = object : StringRequest(Request.Method.POST, OAuthConnection.getAccessTokenURL(),
                { body -> Moshi.Builder().build().adapter(AccessTokenResponse::class.java).fromJson(body)
                        ?.takeIf { it.accessToken != null }?.let { emitter.onSuccess(it) }
                        ?: emitter.onError(Error("couldn't get the token")) },
                { emitter.onError(it) }) {
            // The body is the text built from the code, sent as raw bytes.
            override fun getBody(): ByteArray = OAuthConnection.getAccessTokenBody(code).toByteArray()
        }
        APIApplication.getInstance().addToRequestQueue(request)
    }

    override fun onCleared() {
        // Disposing ends the pending chains, so an answer that arrives after the ViewModel is
        // cleared no longer writes to loginResponse.
        disposables.dispose()
    }
}
