/*
 * An ApiRequestError subclass that the error factory produces for ClientError responses with
 * status 406.
 */
package com.capgemini.edge.capgeminiengagement.api

class ApiRequestUpdateNeededError(
    statusCode: Int? = null,
    message: String? = null,
    requestName: String? = null,
    cause: Throwable? = null
) : ApiRequestError(statusCode, message, requestName, cause)
