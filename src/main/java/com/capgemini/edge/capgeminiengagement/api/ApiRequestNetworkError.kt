/*
 * An ApiRequestError subclass for Volley NoConnectionError and NetworkError failures.
 */
package com.capgemini.edge.capgeminiengagement.api

class ApiRequestNetworkError(
    statusCode: Int? = null,
    message: String? = null,
    requestName: String? = null,
    cause: Throwable? = null
) : ApiRequestError(statusCode, message, requestName, cause)
