/*
 * An ApiRequestError subclass that the error factory produces for Volley TimeoutError failures.
 */
package com.capgemini.edge.capgeminiengagement.api

class ApiRequestTimeoutError(
    statusCode: Int? = null,
    message: String? = null,
    requestName: String? = null,
    cause: Throwable? = null
) : ApiRequestError(statusCode, message, requestName, cause)
