package unnamed

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.OAuth.OAuthRefreshSerivce
import com.capgemini.edge.capgeminiengagement.apiportfolio.PortfolioError
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import io.reactivex.Single
import okhttp3.HttpUrl

/**
 * The portfolio (WordPress) request layer: a call (GET unless another Volley method is given) of an
 * absolute portal URL with the SSO access token as "Authorization: Bearer", as a Single of the raw
 * body. An expired token is refreshed
 * first through OAuthRefreshSerivce (one refresh shared by concurrent callers); when the refresh
 * fails the request still goes out and the server decides. Failures arrive as a PortfolioError
 * around the VolleyError, so a 401 takes ActivityBase's session-expired path.
 */
class ApiPortfolioRequest private constructor() {

    /**
     * The one shared instance is created on first access to ApiHolder.
     */
    object ApiHolder {
        private val instance = ApiPortfolioRequest()

        fun get(): ApiPortfolioRequest = instance
    }

    fun request(url: String, queryParams: Map<String, String>? = null, method: Int = Request.Method.GET): Single<String> {
        // The URL is built once per call, but the token is checked again on every subscription.
        val fullUrl = ApiRequestHelper.buildUrl(url, queryParams)
        // Deferred so the validity check runs when the Single is subscribed, not when request() is
        // called.
        return Single.defer {
            if (APIConnection.getInstance().isOAuthTokenValid) Single.just(true)
            else OAuthRefreshSerivce.refreshToken(AppPreferences.getString(AppPreferences.REFRESH_TOKEN))
        }.onErrorReturn {
            Logger.logError("Portfolio token refresh failed: " + it.message)
            // A failed refresh becomes false instead of an error, so the request below is still
            // sent with whatever token is stored.
            false
        }.flatMap { send(method, fullUrl) }
    }

    /**
     * An unparsable URL makes HttpUrl.get throw, and Single.create delivers that as the error.
     * tryOnError sends nothing to the global Rx error handler once the subscriber has disposed.
     */
    private fun send(method: Int, url: String): Single<String> =
        Single.create { emitter ->
            // parsed as a device's HTTP stack does, so a space in a query goes out as %20
            val request = object : StringRequest(method, HttpUrl.get(url).toString(),
                Response.Listener { emitter.onSuccess(it) },
                Response.ErrorListener { emitter.tryOnError(PortfolioError(it)) }) {
                // Read when Volley sends, so a token refreshed just before is the one used.
                override fun getHeaders(): MutableMap<String, String> =
                    hashMapOf(Pair("Authorization", "Bearer " + AppPreferences.getString(AppPreferences.ACCESS_TOKEN)))
            }
            APIApplication.getInstance().addToRequestQueue(request)
            // Disposing cancels the Volley request, so no listener fires afterwards.
            emitter.setCancellable { request.cancel() }
        }
}
