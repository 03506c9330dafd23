/*
 * Converts any Throwable from an API request into an ApiRequestError subclass, so callers handle
 * one error hierarchy. For a VolleyError it reads the HTTP status code and parses the response
 * body as an ErrorResponse, whose message becomes the error message. The Volley subtype, plus the
 * status for client errors, then picks the subclass. Any other throwable becomes a general error
 * carrying only the request name and the cause.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.android.volley.AuthFailureError
import com.android.volley.ClientError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError

object ApiRequestErrorFactory {

    fun fromThrowable(
        requestName: String? = null,
        throwable: Throwable
    ): ApiRequestError {
        // Only a VolleyError can carry a networkResponse, so status and body extraction happen
        // only on this branch.
        return if (throwable is VolleyError) {
            val statusCode = throwable.networkResponse?.statusCode
            // With no networkResponse, for example on a lost connection, both statusCode and
            // errorMessage stay null.
            val errorResponse = throwable.networkResponse?.let {
                // The raw body bytes are decoded as UTF-8 before being parsed as JSON.
                val errorData = String(it.data, Charsets.UTF_8)
                APIEntityAdapterFactory.getItemFromJsonObject(errorData, ErrorResponse::class.java)
            }
            val errorMessage = errorResponse?.message

            // In Volley, NoConnectionError is a NetworkError subclass, so it is listed first; both
            // map to ApiRequestNetworkError.
            when (throwable) {
                is NoConnectionError -> ApiRequestNetworkError(statusCode, errorMessage, requestName, throwable)
                is TimeoutError -> ApiRequestTimeoutError(statusCode, errorMessage, requestName, throwable)
                is AuthFailureError -> ApiRequestAuthFailureError(statusCode, errorMessage, requestName, throwable)
                is NetworkError -> ApiRequestNetworkError(statusCode, errorMessage, requestName, throwable)
                is ClientError -> {
                    // A ClientError with status 406 becomes the update-needed error; a ClientError
                    // with 404, or with a null status, falls to the general error.
                    if (statusCode == 406) {
                        ApiRequestUpdateNeededError(statusCode, errorMessage, requestName, throwable)
                    } else {
                        ApiRequestGeneralError(statusCode, errorMessage, requestName, throwable)
                    }
                }
                else -> ApiRequestGeneralError(statusCode, errorMessage, requestName, throwable)
            }
        } else {
            // There is no HTTP response here, so statusCode and message keep their null defaults.
            ApiRequestGeneralError(requestName = requestName, cause = throwable)
        }
    }
}
