/*
 * An ApiRequestError subclass used as the fallback for otherwise unclassified failures.
 */
package com.capgemini.edge.capgeminiengagement.api

class ApiRequestGeneralError(
    statusCode: Int? = null,
    message: String? = null,
    requestName: String? = null,
    cause: Throwable? = null
) : ApiRequestError(statusCode, message, requestName, cause)
