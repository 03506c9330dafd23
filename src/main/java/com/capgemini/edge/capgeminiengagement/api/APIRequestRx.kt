/*
 * Wraps Volley requests in RxJava types, so callers get the response body as a Single or Maybe.
 * GET calls go through request, which combines the network fetch (get) with the company's response
 * cache (cached) as the APIRequestStrategy says. Each successful network answer is written back to
 * that cache. POST, PUT and DELETE go through send with an optional JSON body from toJson, and
 * uploads go through multipart, which builds the form-data body by hand. Every path adds the API
 * headers and cancels the Volley request when the Rx subscriber disposes.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import com.capgemini.edge.capgeminiengagement.application.CGApplication
import io.reactivex.Maybe
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ApiRequestHelper
import unnamed.AppPreferences
import unnamed.CacheRepository
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * The Rx request layer: each call is a Single (or Maybe) of the raw JSON body. Paths are relative
 * to APIConnection.getAPIURL() unless absolute, and carry the main API's headers. GETs go through
 * the response cache of the current company by an APIRequestStrategy; failures arrive as the
 * ApiRequestError that ApiRequestErrorFactory makes of them (401 auth, 406 update needed, ...).
 */
class APIRequestRx : APIRequest() {

    companion object {
        private const val TIME_ZONE_HEADER = "X-Time-Zone"
        /**
         * Two minutes; used with zero retries by send and multipart.
         */
        private const val POST_TIMEOUT_MS = 2 * 60 * 1000

        /** The interval that makes a GET skip the cache and ask the server. */
        @JvmStatic
        fun loadFromServerInterval(): Long = 0L

        /** The strategy of a GET with a cache interval: 0 or less asks the server. */
        @JvmStatic
        fun strategyFor(interval: Long): APIRequestStrategy =
            if (interval <= 0) APIRequestStrategyIgnoreCache else APIRequestStrategyIfValid(interval)
    }

    /**
     * strategyFor yields IgnoreCache or IfValid, and both end in a value or an error, never empty,
     * so toSingle does not fail on a missing value. The default timeZone of -1 sends no time-zone
     * header.
     */
    @JvmOverloads
    fun getRequestSingle(url: String, interval: Long = DEFAULT_TIME_INTERVAL_TO_API_IN_MS, timeZone: Long = -1): Single<String> =
        request(url, strategyFor(interval), timeZone).toSingle().map { it.response!! }

    /** Like getRequestSingle, telling a cached answer (CacheResponse) from the server's (ServerResponse). */
    @JvmOverloads
    fun getRequestSingleWithSource(url: String, interval: Long = DEFAULT_TIME_INTERVAL_TO_API_IN_MS): Single<APIResponse<String>> =
        request(url, strategyFor(interval), -1).toSingle()

    /** Empty when the strategy reads only the cache and it has no usable answer. */
    fun getRequestMaybe(url: String, strategy: APIRequestStrategy): Maybe<String> =
        request(url, strategy, -1).map { it.response!! }

    /**
     * A null item sends no body; toJson shows how other items become JSON.
     */
    @JvmOverloads
    fun postObjectSingle(url: String, item: Any? = null): Single<String> =
        send(Request.Method.POST, url, toJson(item))

    /**
     * POST with no body at all.
     */
    fun postSingle(url: String): Single<String> = send(Request.Method.POST, url, null)

    fun putObjectSingle(url: String, item: Any?): Single<String> = send(Request.Method.PUT, url, toJson(item))

    /**
     * The list is serialised with the adapter for ofClass.
     */
    fun <T> postList(url: String, list: List<T>, ofClass: Class<T>): Single<String> =
        send(Request.Method.POST, url, APIEntityAdapterFactory.getJsonFromList(list, ofClass))

    /** DELETE url, or url/key when a key is given. */
    @JvmOverloads
    fun deleteRequestSingle(url: String, key: String? = null): Single<String> =
        send(Request.Method.DELETE, if (key == null) url else "$url/$key", null)

    /** Uploads an image as a multipart "file" part; the token, when given, replaces the stored one. */
    fun postImageSingle(url: String = ApiRequestHelper.getIdeaUploadUrl(), imageToSend: ByteArray?, token: String? = null): Single<String> =
        multipart(url, mapOf(), imageToSend ?: ByteArray(0), "image.jpg", "image/jpeg", token)

    /** Uploads a file as a multipart "file" part with its type, e.g. to the portfolio idea board. */
    fun makeFileRequest(url: String, bytes: ByteArray?, name: String?, mimeType: String, extension: String, fileType: String): Single<String> {
        // Example: name "report" with extension "pdf" gives "report.pdf", "report.pdf" stays as it
        // is, and an empty extension keeps the name, or "file" when the name is null.
        val fileName = if (extension.isEmpty() || name?.endsWith(".$extension") == true) (name ?: "file") else "$name.$extension"
        // The type field is written before the file part; a null byte array uploads an empty file.
        return multipart(url, mapOf("type" to fileType), bytes ?: ByteArray(0), fileName, mimeType, null)
    }

    /**
     * Each network path is wrapped in defer, so nothing is sent until subscription, and on
     * cache-first strategies only when the cache lookup comes back empty.
     */
    private fun request(url: String, strategy: APIRequestStrategy, timeZone: Long): Maybe<APIResponse<String>> {
        val fromNetwork = Maybe.defer<APIResponse<String>> {
            get(url, timeZone).map<APIResponse<String>> { body ->
                insertDataToLocalDatabase(body, url, DEFAULT_TIME_INTERVAL_TO_API_IN_MS)
                // The fresh body is written to the cache before it is emitted, so later
                // cache-first calls can reuse it.
                ServerResponse(body)
            }.toMaybe()
        }
        return when (strategy) {
            APIRequestStrategyIgnoreCache -> fromNetwork
            // Default and IfValid read the cache first and ask the server when the entry is
            // missing or older than the limit.
            APIRequestStrategyDefault -> cached(url, DEFAULT_TIME_INTERVAL_TO_API_IN_MS).switchIfEmpty(fromNetwork)
            is APIRequestStrategyIfValid -> cached(url, strategy.time).switchIfEmpty(fromNetwork)
            is APIRequestStrategyIfValidCacheOnly -> cached(url, strategy.time)
            // Latest asks the server first; on any error it falls back to a cache entry of any
            // age, and if there is none the original error goes on.
            APIRequestStrategyLatest -> fromNetwork.onErrorResumeNext { error: Throwable ->
                cached(url, Long.MAX_VALUE).switchIfEmpty(Maybe.error(error))
            }
            // Cache only and any age; completes empty when nothing is stored.
            APIRequestStrategyLatestCacheOnly -> cached(url, Long.MAX_VALUE)
        }
    }

    /** The cached answer for url when it is younger than maxAge, else empty. */
    private fun cached(url: String, maxAge: Long): Maybe<APIResponse<String>> = Maybe.defer {
        // Without a stored company there is no cache key, so every lookup is empty and the
        // cache-only strategies complete without a value.
        val company = if (AppPreferences.hasValue(AppPreferences.COMPANY_KEY)) AppPreferences.getCompany(AppPreferences.COMPANY_KEY)?.idCompany else null
        val entity = company?.let { CacheRepository.getInstance(CGApplication.getAppContext()).get(it, url) }
        val json = entity?.jsonEntity
        // Example: with maxAge 60000 an entry stored 45 seconds ago is returned, while one stored
        // 75 seconds ago gives empty; an entry with null JSON counts as missing.
        if (entity != null && json != null && System.currentTimeMillis() - entity.timestamp < maxAge) {
            Maybe.just<APIResponse<String>>(CacheResponse(json))
        } else {
            Maybe.empty()
        }
    }

    /**
     * timeZone -1 leaves out the X-Time-Zone header, and any other value is sent as its decimal
     * string. tryOnError drops an error that arrives after disposal instead of passing it to
     * RxJava's global handler.
     */
    private fun get(url: String, timeZone: Long): Single<String> =
        Single.create { emitter ->
            val request = object : StringRequest(Method.GET, getAPIURL(url),
                Response.Listener { emitter.onSuccess(it) },
                Response.ErrorListener { emitter.tryOnError(ApiRequestErrorFactory.fromThrowable(url, it)) }) {
                override fun getHeaders(): MutableMap<String, String> {
                    val headers = addApiHeaders(super.getHeaders())
                    if (timeZone != -1L) headers[TIME_ZONE_HEADER] = timeZone.toString()
                    return headers
                }
            }
            APIApplication.getInstance().addToRequestQueue(request)
            // Disposing the subscription cancels the queued Volley request.
            emitter.setCancellable { request.cancel() }
        }

    private fun send(method: Int, url: String, body: String?): Single<String> =
        Single.create { emitter ->
            val request = object : StringRequest(method, getAPIURL(url),
                Response.Listener { emitter.onSuccess(it) },
                Response.ErrorListener { emitter.tryOnError(ApiRequestErrorFactory.fromThrowable(url, it)) }) {
                override fun getHeaders(): MutableMap<String, String> = addApiHeaders(super.getHeaders())
                override fun getBodyContentType(): String = "application/json; charset=utf-8"
                // A null body sends no payload; otherwise the string is sent as UTF-8 bytes,
                // matching the declared charset.
                override fun getBody(): ByteArray? = body?.toByteArray(Charsets.UTF_8)
            }
            // Zero retries together with the long timeout keep a slow write from being sent a
            // second time.
            request.setRetryPolicy(DefaultRetryPolicy(POST_TIMEOUT_MS, 0, 0.0f))
            APIApplication.getInstance().addToRequestQueue(request)
            emitter.setCancellable { request.cancel() }
        }

    /**
     * Builds the multipart/form-data body by hand: one part per field, then a single part named
     * file, then the closing boundary. The boundary is a random UUID behind four dashes, made once
     * per request so it is unlikely to occur in the uploaded bytes.
     */
    private fun multipart(url: String, fields: Map<String, String>, bytes: ByteArray, fileName: String,
                          mimeType: String, token: String?): Single<String> =
        Single.create { emitter ->
            val boundary = "----" + UUID.randomUUID().toString()
            val request = object : StringRequest(Method.POST, getAPIURL(url),
                Response.Listener { emitter.onSuccess(it) },
                Response.ErrorListener { emitter.tryOnError(ApiRequestErrorFactory.fromThrowable(url, it)) }) {
                @Throws(AuthFailureError::class)
                override fun getHeaders(): MutableMap<String, String> {
                    val headers = addApiHeaders(super.getHeaders())
                    // A given token sets the Authorization header with the connection's auth
                    // prefix, overwriting any value under that key that addApiHeaders put there.
                    if (token != null) headers["Authorization"] = "${APIConnection.getInstance().authPrefix} $token"
                    return headers
                }
                override fun getBodyContentType(): String = "multipart/form-data; boundary=$boundary"
                override fun getBody(): ByteArray {
                    val out = ByteArrayOutputStream()
                    for ((name, value) in fields) {
                        out.write("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n$value\r\n".toByteArray())
                    }
                    out.write(("--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$fileName\"\r\n" +
                            "Content-Type: $mimeType\r\n\r\n").toByteArray())
                    out.write(bytes)
                    // The CRLF ends the file data, and the trailing two dashes mark the last
                    // boundary as multipart requires.
                    out.write("\r\n--$boundary--\r\n".toByteArray())
                    return out.toByteArray()
                }
            }
            // Uploads use the same long timeout without retries as send.
            request.setRetryPolicy(DefaultRetryPolicy(POST_TIMEOUT_MS, 0, 0.0f))
            APIApplication.getInstance().addToRequestQueue(request)
            emitter.setCancellable { request.cancel() }
        }

    /**
     * Checks run in order: strings and org.json values are sent as their text, an APIEntity
     * serialises itself, and anything else goes through the adapter factory for its runtime class.
     * A String item is sent as it is, without JSON quoting.
     */
    private fun toJson(item: Any?): String? {
        if (item == null) return null
        if (item is String || item is JSONObject || item is JSONArray) return item.toString()
        if (item is APIEntity) return item.toJson()
        return APIEntityAdapterFactory.getItemJsonObject(item, item.javaClass)
    }

}
